package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds a banner image inside its linear layout.
 */
public abstract class AbstractBannerBinding extends ViewDataBinding {
    public static final int NONE;
    public final SimpleDraweeView bannerImage;
    public final LinearLayout bannerLayout;

    static {
        // No observable fields, matching the 0 passed to super.
        NONE = 0;
    }

    public AbstractBannerBinding(Object obj, View view, SimpleDraweeView simpleDraweeView, LinearLayout linearLayout) {
        super(obj, view, 0);
        this.bannerImage = simpleDraweeView;
        this.bannerLayout = linearLayout;
    }
}
