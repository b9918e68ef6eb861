/*
 * Holds an accept button and a not-now button, both CustomButton, as public final fields; the
 * constructor stores its notnow argument in notNowButton and tracks no observable local fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public abstract class DialogButtonsBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton acceptButton;

  @NonNull
  public final CustomButton notNowButton;

  public DialogButtonsBinding(Object _bindingComponent, View _root,
      CustomButton acceptButton, CustomButton notnow) {
    super(_bindingComponent, _root, 0);
    this.acceptButton = acceptButton;
    this.notNowButton = notnow;
  }
}
