/*
 * Binds the tabbed main screen. Thirteen ids fill slots 1 to 13 of a fourteen-slot array whose
 * slot 0 is the root LinearLayout, and the private constructor hands nine of those slots to the
 * parent's fields. The four views that have ids but no field are cast locally. Then the root's tag
 * is cleared, the binding is stored on the root, and the dirty flag is set before a rebind is
 * requested.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.R;

public final class MainTabsBindingImpl extends MainTabsBinding {
  // View id -> index in the mapped bindings array
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.header, 1);
    sViewsWithIds.put(R.id.headerview, 2);
    sViewsWithIds.put(R.id.mypage, 3);
    sViewsWithIds.put(R.id.alert, 4);
    sViewsWithIds.put(R.id.topLayout, 5);
    sViewsWithIds.put(R.id.background_image, 6);
    sViewsWithIds.put(R.id.buttonlayout, 7);
    sViewsWithIds.put(R.id.videoButton, 8);
    sViewsWithIds.put(R.id.searchButton, 9);
    sViewsWithIds.put(R.id.tabLayout, 10);
    sViewsWithIds.put(R.id.eventTab, 11);
    sViewsWithIds.put(R.id.infoTab, 12);
    sViewsWithIds.put(R.id.viewPager, 13);
  }

  public MainTabsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the thirteen mapped ids plus the root in slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sViewsWithIds));
  }
  private MainTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in parent parameter order: alert 4 to alertView, background_image 6,
    // buttonlayout 7, headerview 2, infoTab 12, mypage 3, searchButton 9, videoButton 8, viewPager
    // 13.
    super(bindingComponent, root
        , (jp.co.bralavel.app.pinnar.map.newindoor.view.header.AlertView) bindings[4]
        , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (jp.co.bralavel.app.pinnar.common.view.HeaderView) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.Button) bindings[9]
        , (android.widget.Button) bindings[8]
        , (androidx.viewpager2.widget.ViewPager2) bindings[13]
        );
    // Views with ids but no field; only their types are checked
    TextView eventTab = (TextView) bindings[11];
    LinearLayout header = (LinearLayout) bindings[1];
    LinearLayout tabLayout = (LinearLayout) bindings[10];
    LinearLayout topLayout = (LinearLayout) bindings[5];
    ((LinearLayout) bindings[0]).setTag(null);
    // Storing this binding under the dataBinding key lets it be looked up from the root view
    // later.
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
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
