/*
 * Holds one FrameLayout, frameContainer, assigned once in the constructor; the 0 passed to the
 * superclass means no observable local fields are tracked.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  public FrameContainerBinding(Object _bindingComponent, View _root,
      FrameLayout frameContainer) {
    super(_bindingComponent, _root, 0);
    this.frameContainer = frameContainer;
  }
}
