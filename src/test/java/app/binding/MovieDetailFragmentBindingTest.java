/*
 * Checks that MovieDetailBinding.inflate yields the MovieDetailFragmentBinding implementation. It
 * also checks that setItem puts a Video's caption into two text views and its member's name into a
 * third. The root is attached to a live activity and the main looper is idled before the views are
 * read, since the values arrive through a binding pass posted to that looper.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.api.model.MemberProfile;
import app.api.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the bindings need no app start: a plain Application hosts the views
@Config(application = Application.class)
public class MovieDetailFragmentBindingTest {

    @Test
    public void setItemShowsCaptionAndMemberNameOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is set up before inflating, which any Fresco view in the layout needs.
        Fresco.initialize(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Not attached yet; the root joins content only after setItem.
        MovieDetailBinding binding = MovieDetailBinding.inflate(LayoutInflater.from(activity), content, false);
        assertTrue(binding instanceof MovieDetailFragmentBinding);

        Video video = new Video();
        video.caption = "Sunset at the pier";
        video.memberInfo = new MemberProfile();
        video.memberInfo.memberName = "hana";
        binding.setItem(video);
        content.addView(binding.getRoot());
        // Runs the pending binding pass queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sunset at the pier", binding.posttype.getText().toString());
        assertEquals("Sunset at the pier", binding.posttype2.getText().toString());
        assertEquals("hana", binding.tvSeparate.getText().toString());
    }
}
