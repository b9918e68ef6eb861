/*
 * Holds a layout made of a ConstraintLayout around a VideoView, and can inflate it from
 * main_video_play_layout. The constructor keeps both views in public final fields, storing the
 * argument named rootLayout as videoLayout. It passes 0 observed fields to the base class.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BaseVideoPlayerBinding extends ViewDataBinding {
    public static final int FIELD_COUNT;
    public final ConstraintLayout videoLayout;
    public final VideoView videoView;

    static {
        FIELD_COUNT = 0;
    }

    public BaseVideoPlayerBinding(final Object _bindingComponent, final View _root,
                                  final ConstraintLayout rootLayout, final VideoView videoView) {
        super(_bindingComponent, _root, 0);
        this.videoLayout = rootLayout;
        this.videoView = videoView;
    }

    /** Inflates the main_video_play_layout layout and returns its binding. */
    public static BaseVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing null supplies no binding component. When attachToRoot is false, a non-null root
        // only lends its layout parameters to the inflated view.
        return inflateInternal(inflater, R.layout.main_video_play_layout, root, attachToRoot, null);
    }
}
