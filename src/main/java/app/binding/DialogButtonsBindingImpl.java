package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

/**
 * Concrete dialog buttons binding. Only the two buttons become fields, while title, image and
 * contents are checked for type only.
 */
public final class DialogButtonsBindingImpl extends DialogButtonsBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    // The title id comes from the es.zaltaren.sdk R class, so the layout has to use that id.
    sViewsWithIds.put(es.zaltaren.sdk.R.id.title, 1);
    sViewsWithIds.put(R.id.carImage, 2);
    sViewsWithIds.put(R.id.contents, 3);
    sViewsWithIds.put(R.id.accept, 4);
    sViewsWithIds.put(R.id.notnow, 5);
  }

  public DialogButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // A size of 6 is the root plus five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sViewsWithIds));
  }
  private DialogButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (jp.co.bralavel.app.pinnar.common.view.CustomButton) bindings[4]
        , (jp.co.bralavel.app.pinnar.common.view.CustomButton) bindings[5]
        );
    // Views with ids but no field; only their types are checked
    ImageView carImage = (ImageView) bindings[2];
    TextView contents = (TextView) bindings[3];
    TextView title = (TextView) bindings[1];
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Sets the initial dirty bit for the first bind.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // Clears the pending dirty flags
  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
