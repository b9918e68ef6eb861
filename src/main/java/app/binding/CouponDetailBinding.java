/*
 * Holds a coupon detail screen's image button, thumbnail drawee view, date text and root
 * ConstraintLayout as public final fields, each assigned once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class CouponDetailBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  @NonNull
  public final ImageButton couponImage;

  @NonNull
  public final SimpleDraweeView couponThumbnail;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final ConstraintLayout rootLayout;

  static {
    // Zero, the same count of observable local fields that the constructor hands to the
    // superclass.
    LOCAL_FIELD_COUNT = 0;
  }

  public CouponDetailBinding(Object _bindingComponent, View _root,
      ImageButton couponImage, SimpleDraweeView couponThumbnail, TextView dateTime,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.couponImage = couponImage;
    this.couponThumbnail = couponThumbnail;
    this.dateTime = dateTime;
    this.rootLayout = rootLayout;
  }
}
