/*
 * Exposes a single FrameLayout field, frameContainer, set once by the constructor, and passes 0
 * observable local fields to the superclass.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameOverlayBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  public FrameOverlayBinding(Object _bindingComponent, View _root,
      FrameLayout frameContainer) {
    super(_bindingComponent, _root, 0);
    this.frameContainer = frameContainer;
  }
}
