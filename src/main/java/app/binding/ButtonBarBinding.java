/*
 * Holds a bar of three custom buttons and a message text as public final fields, each set once by
 * the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public abstract class ButtonBarBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  @NonNull
  public final CustomButton firstButton;

  @NonNull
  public final CustomButton secondButton;

  @NonNull
  public final TextView messageText;

  static {
    // Zero matches the count of observable local fields that the constructor passes to the
    // superclass.
    LOCAL_FIELD_COUNT = 0;
  }

  public ButtonBarBinding(Object _bindingComponent, View _root,
      CustomButton firstButton, CustomButton secondButton, CustomButton thirdButton,
      TextView messageText) {
    super(_bindingComponent, _root, 0);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.messageText = messageText;
  }

  /**
   * Declared after the constructor but still assigned there, as Java requires of a blank final
   * field.
   */
  @NonNull
  public final CustomButton thirdButton;
}
