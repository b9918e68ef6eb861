/*
 * Binds the spot registration form. Fourteen ids fill slots 1 to 14 of a fifteen-slot array, with
 * the root ConstraintLayout in slot 0. The private constructor hands ten slots to the parent and
 * casts the four text views that have no field. It then clears the root tag, stores the binding on
 * the root, sets a dirty bit and requests a rebind; executeBindings later zeroes the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class SpotRegistBindingImpl extends SpotRegistBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.frameLayout, 1);
    sViewsWithIds.put(R.id.headerview, 2);
    sViewsWithIds.put(R.id.descriptionText, 3);
    sViewsWithIds.put(R.id.locationText, 4);
    sViewsWithIds.put(R.id.parkingText, 5);
    sViewsWithIds.put(R.id.parkingTextView, 6);
    sViewsWithIds.put(R.id.parkingSpinner, 7);
    sViewsWithIds.put(R.id.areaText, 8);
    sViewsWithIds.put(R.id.areaTextView, 9);
    sViewsWithIds.put(R.id.areaSpinner, 10);
    sViewsWithIds.put(R.id.floorText, 11);
    sViewsWithIds.put(R.id.floorTextView, 12);
    sViewsWithIds.put(R.id.floorSpinner, 13);
    sViewsWithIds.put(R.id.spotRegist, 14);
  }

  public SpotRegistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the fourteen ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sViewsWithIds));
  }
  private SpotRegistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Mapping in parent order: areaSpinner 10, areaTextView 9, floorSpinner 13, floorTextView 12,
    // frameLayout 1, headerview 2, locationText 4, parkingSpinner 7, parkingTextView 6, spotRegist
    // 14.
    super(bindingComponent, root
        , (android.widget.Spinner) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (android.widget.Spinner) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.FrameLayout) bindings[1]
        , (jp.co.bralavel.app.pinnar.common.view.HeaderView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.Spinner) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.Button) bindings[14]
        );
    // Views with ids but no field; only their types are checked
    TextView areaText = (TextView) bindings[8];
    TextView descriptionText = (TextView) bindings[3];
    TextView floorText = (TextView) bindings[11];
    TextView parkingText = (TextView) bindings[5];
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
        // The starting flag is 0x8L; hasPendingBindings only tests for nonzero, so it reports true
        // until executeBindings sets the flags to 0.
        mDirtyFlags = 0x8L;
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
