/*
 * Binds the spot search screen. Eight ids fill slots 1 to 8 of a nine-slot array whose slot 0 is
 * the root LinearLayout. The private constructor passes six slots to the parent and casts the
 * header and main_frag LinearLayouts, which have no field. It then clears the root tag, stores the
 * binding on the root and requests a rebind with the dirty flag set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class SpotSearchBindingImpl extends SpotSearchBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.headerview, 2);
    sViewsWithIds.put(R.id.searchBox, 3);
    sViewsWithIds.put(R.id.alert, 4);
    sViewsWithIds.put(R.id.main_frag, 5);
    sViewsWithIds.put(R.id.mainSpotList, 6);
    sViewsWithIds.put(R.id.error, 7);
    sViewsWithIds.put(R.id.noshop, 8);
  }

  public SpotSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine is the eight ids plus the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sViewsWithIds));
  }
  private SpotSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots in parent order: alert 4, error 7, headerview 2, mainSpotList 6, noshop 8, searchBox
    // 3.
    super(bindingComponent, root
        , (jp.co.bralavel.app.pinnar.map.newindoor.view.header.AlertView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (jp.co.bralavel.app.pinnar.common.view.HeaderView) bindings[2]
        , (jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView) bindings[6]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.EditText) bindings[3]
        );
    // Views with ids but no field; only their types are checked
    LinearLayout header = (LinearLayout) bindings[1];
    LinearLayout mainFrag = (LinearLayout) bindings[5];
    ((LinearLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // Nonzero, so the binding reports pending work until executeBindings clears it.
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
