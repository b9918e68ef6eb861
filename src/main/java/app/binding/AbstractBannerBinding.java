/*
 * Base binding for a banner layout that exposes its image view and the enclosing linear layout as
 * public final fields. The inflate helper builds a concrete binding from the banner list layout
 * resource and returns it typed as this class.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AbstractBannerBinding extends ViewDataBinding {
    public static final int NONE;
    public final SimpleDraweeView bannerImage;
    public final LinearLayout bannerLayout;

    static {
        NONE = 0;
    }

    public AbstractBannerBinding(Object obj, View view, SimpleDraweeView simpleDraweeView, LinearLayout linearLayout) {
        // Passes zero as the count of observed fields, so no observable data is tracked for
        // rebinding.
        super(obj, view, 0);
        this.bannerImage = simpleDraweeView;
        this.bannerLayout = linearLayout;
    }

    /** Inflates the main_video_banner_list_layout layout and returns its binding. */
    public static AbstractBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.main_video_banner_list_layout, root, attachToRoot, null);
    }
}
