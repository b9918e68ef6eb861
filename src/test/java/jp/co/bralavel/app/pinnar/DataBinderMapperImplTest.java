/*
 * Checks the generated data binding for two layouts and the mapper's checks on a root view's tag.
 * Inflating the notifications row must give a NotificationBinding whose fields are the views with
 * the listed ids. setContentView on an activity must give the frame container binding over the
 * view the activity shows. The mapper must pass on layouts it doesn't know, and reject roots with
 * no tag or with another layout's tag.
 */
package jp.co.bralavel.app.pinnar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.binding.FrameContainerBindingImpl;
import app.binding.NotificationBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
// the bindings need no app start: a plain Application hosts the views
@Config(application = Application.class)
public class DataBinderMapperImplTest {

    @Test
    public void inflateGivesTheMappedBindingWithItsViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Inflated with no parent and not attached, so the binding's root is the layout's own top
        // view.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.main_notifications_row_layout, null, false);

        assertTrue(binding instanceof NotificationBinding);
        NotificationBinding row = (NotificationBinding) binding;
        // The root view is itself the binding's level field.
        assertSame(row.getRoot(), row.level);
        assertEquals(R.id.notification1, row.levelCurrent.getId());
        assertEquals(R.id.notification2, row.levelCurrentPoints.getId());
        assertEquals(R.id.notification3, row.levelSeparator.getId());
        assertEquals(R.id.warn, row.levelUp.getId());
        // the layout tag is consumed; the binding is found again from its root
        assertNull(row.getRoot().getTag());
        assertSame(row, row.getRoot().getTag(R.id.dataBinding));
    }

    @Test
    public void setContentViewBindsTheActivityLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDataBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_indoor_intro_main);

        assertTrue(binding instanceof FrameContainerBindingImpl);
        FrameContainerBindingImpl frame = (FrameContainerBindingImpl) binding;
        // frameContainer is the same view the activity finds by R.id.mainframe, so the binding
        // covers the content view that was set.
        assertSame(activity.findViewById(R.id.mainframe), frame.frameContainer);
    }

    @Test
    public void mapperChecksTheRootTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new FrameLayout(RuntimeEnvironment.getApplication());

        // a layout of another module is left to the next mapper
        assertNull(mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1));
        try {
            // A plain FrameLayout has no tag, so the mapper is expected to throw a
            // RuntimeException carrying this exact message.
            mapper.getDataBinder(null, view, R.layout.main_notifications_row_layout);
            fail("untagged root accepted");
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
        // A tag for another layout should give an IllegalArgumentException naming the expected
        // layout and the tag received.
        view.setTag("layout/favorite_row_0");
        try {
            mapper.getDataBinder(null, view, R.layout.main_notifications_row_layout);
            fail("root of another layout accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("The tag for main_notifications_row_layout is invalid. Received: layout/favorite_row_0",
                    expected.getMessage());
        }
    }
}
