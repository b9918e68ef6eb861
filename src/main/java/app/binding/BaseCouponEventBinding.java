/*
 * Holds the views of a coupon list screen: a RecyclerView for the items, an empty-state text and
 * image, and an inner ConstraintLayout. A subclass finds these views and passes them to the
 * constructor. The constructor keeps them in public final fields and tells the base class there
 * are no observed fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCouponEventBinding extends ViewDataBinding {
    public static final int FIELD_COUNT;
    public final RecyclerView couponList;
    public final TextView emptyText;
    public final ImageView emptyImage;
    public final ConstraintLayout rootLayout;

    static {
        FIELD_COUNT = 0;
    }

    public BaseCouponEventBinding(final Object _bindingComponent, final View _root,
                                  final RecyclerView recyclerView, final TextView emptyText,
                                  final ImageView imageViewEmpty, final ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, 0);
        this.couponList = recyclerView;
        this.emptyText = emptyText;
        this.emptyImage = imageViewEmpty;
        this.rootLayout = rootLayout;
    }
}
