/*
 * Base binding for a video info row holding title and subtitle texts, left and right linear
 * layouts, a divider view and a thumbnail.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AbstractVideoInfoBinding extends ViewDataBinding {

    public static final int NONE;
    public final TextView titleText;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final View dividerView;
    public final SimpleDraweeView thumbnailImage;
    public final TextView subtitleText;

    static {
        NONE = 0;
    }

    /**
     * The two TextViews and the two LinearLayouts are told apart only by position, so swapping
     * them still compiles but binds the wrong widgets.
     */
    public AbstractVideoInfoBinding(Object obj, View view, TextView textView1, LinearLayout linearLayout1, LinearLayout linearLayout2, View imageView, SimpleDraweeView simpleDraweeView, TextView textView2) {
        super(obj, view, 0);
        this.titleText = textView1;
        this.leftLayout = linearLayout1;
        this.rightLayout = linearLayout2;
        this.dividerView = imageView;
        this.thumbnailImage = simpleDraweeView;
        this.subtitleText = textView2;
    }
}
