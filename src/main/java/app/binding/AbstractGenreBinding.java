/*
 * Base binding for a genre item with a title text, an enclosing linear layout and a thumbnail
 * image view. The static inflate helper inflates the genre layout with no binding component and
 * hands back the concrete binding typed as this class.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AbstractGenreBinding extends ViewDataBinding {
    public static final int NONE;
    public final TextView genreTitle;
    public final LinearLayout genreLayout;
    public final SimpleDraweeView thumbnailImage;

    static {
        NONE = 0;
    }

    public AbstractGenreBinding(Object obj, View view, TextView textView, LinearLayout linearLayout, SimpleDraweeView simpleDraweeView) {
        super(obj, view, 0);
        this.genreTitle = textView;
        this.genreLayout = linearLayout;
        this.thumbnailImage = simpleDraweeView;
    }

    /** Inflates the main_video_genre_layout layout and returns its binding. */
    public static AbstractGenreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing null as the last argument leaves the binding component unset; attachToRoot
        // decides whether the inflated view is added to root.
        return inflateInternal(inflater, R.layout.main_video_genre_layout, root, attachToRoot, null);
    }
}
