/*
 * Binds the main activity layout to the tab screen views of MainTabsBinding2. mapBindings fills
 * eleven slots: slot 0, a FrameLayout, through its tag, and slots 1 to 10 through the ids in
 * viewIdMap. Six slots go to the superclass, and slot 0 is kept as rootFrame with its tag cleared.
 * The binding registers itself on the root before scheduling a first rebind. No variables are
 * bound, so executeBindings only clears the dirty flags, and hasPendingBindings reports whether
 * that has happened since construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public final class MainActivityBinding extends MainTabsBinding2 {


    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.linearLayout2, 1);
        viewIdMap.put(R.id.headerview, 2);
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.menu_button, 4);
        viewIdMap.put(R.id.toolbar_title, 5);
        viewIdMap.put(R.id.constraintLayout, 6);
        viewIdMap.put(R.id.userImage, 7);
        viewIdMap.put(R.id.username, 8);
        viewIdMap.put(R.id.tabLayout, 9);
        viewIdMap.put(R.id.viewPager, 10);
    }

    public final FrameLayout rootFrame;
    public long dirtyFlags;

    public MainActivityBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, viewIdMap));
    }

    private MainActivityBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Arguments follow MainTabsBinding2's parameter order, not slot order: the header view,
        // the menu button, the tabLayout slot as a BottomNavigationView, the user image, a
        // TextView and the ViewPager2.
        super(bindingComponent, root,
                (HeaderView) bindings[2],
                (ImageView) bindings[4],
                (BottomNavigationView) bindings[9],
                (SimpleDraweeView) bindings[7],
                (TextView) bindings[8],
                (ViewPager2) bindings[10]

                );
        this.dirtyFlags = -1L;



        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        Toolbar mToolbar = (Toolbar) bindings[3];
        TextView menuTextView = (TextView) bindings[5];
        ConstraintLayout mUserInfoConstraintLayout = (ConstraintLayout) bindings[6];
        root.setTag(R.id.dataBinding,this);
        synchronized (this) {
            // A nonzero flag makes hasPendingBindings true until the rebind that requestRebind
            // schedules runs executeBindings.
            this.dirtyFlags = 1L;
        }
        requestRebind();

    }





    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }






}
