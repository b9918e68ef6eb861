/*
 * Keeps typed references to the five views of one list item so callers can reach them without
 * lookups by id. A concrete subclass finds the views and hands them to the constructor, and
 * inflate builds the whole object from its layout in one call.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class CouponBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ImageButton couponImage;
    public final SimpleDraweeView couponThumbnail;
    public final TextView datetime;
    public final ConstraintLayout itemLayout;
    public final TextView title;

    static {
        DEFAULT_VALUE = 0;
    }

    public CouponBaseBinding(Object bindingComponent, View view, ImageButton couponImage, SimpleDraweeView couponThumbnail, TextView datetime, ConstraintLayout root, TextView title) {
        // The third argument is the number of observable fields the binding watches; zero means no
        // field change can ever mark it dirty.
        super(bindingComponent, view, 0);
        this.couponImage = couponImage;
        this.couponThumbnail = couponThumbnail;
        this.datetime = datetime;
        this.itemLayout = root;
        this.title = title;
    }

    /** Inflates the main_indoor_coupon_layout layout and returns its binding. */
    public static CouponBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.main_indoor_coupon_layout, root, attachToRoot, null);
    }
}
