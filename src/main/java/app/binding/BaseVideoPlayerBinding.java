package app.binding;

import android.view.View;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a player layout that holds a root ConstraintLayout and a VideoView.
 */
public abstract class BaseVideoPlayerBinding extends ViewDataBinding {
    public static final int FIELD_COUNT;
    public final ConstraintLayout rootLayout;
    public final VideoView videoView;

    static {
        FIELD_COUNT = 0;
    }

    public BaseVideoPlayerBinding(final Object _bindingComponent, final View _root,
                                  final ConstraintLayout rootLayout, final VideoView videoView) {
        // Zero observable fields; nothing here triggers a rebind.
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        this.videoView = videoView;
    }
}
