/*
 * Holds a swipeable coupon row's CouponView as contentView and a plain View as deleteView, each
 * set once in the constructor. LOCAL_FIELD_COUNT is 0, matching the count passed to the
 * superclass.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.map.view.CouponView;

public abstract class SwipeCouponBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  @NonNull
  public final CouponView contentView;

  @NonNull
  public final View deleteView;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  public SwipeCouponBinding(Object _bindingComponent, View _root,
      CouponView contentView, View deleteView) {
    super(_bindingComponent, _root, 0);
    this.contentView = contentView;
    this.deleteView = deleteView;
  }
}
