/*
 * Builds the settings binding from an inflated view. viewIdIndex gives thirteen ids the slots 1 to
 * 13, mapBindings fills a fourteen-slot array with the root at 0, and the constructor casts each
 * slot into the base class's parameter order. It keeps the frame root in root, registers itself on
 * the view, and starts with one pending binding pass that executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.RoundedTextView;

public final class UserSettingsBinding extends UserSettingsBaseBinding {
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final FrameLayout root;

    public UserSettingsBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 14, viewIdIndex));
    }

    private UserSettingsBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The arguments follow the base parameter order, not slot order. For example, R.id.logout
        // maps to 12, so bindings[12] is the sixth argument and becomes logoutButton. A cast fails
        // at run time if the layout gives an id a different view type.
        super(dataBindingComponent, view, (RoundedTextView) bindings[9], (TextView) bindings[8], (TextView) bindings[10], (RecyclerView) bindings[11], (HeaderView) bindings[1], (CustomButton) bindings[12], (RoundedTextView) bindings[6], (RoundedTextView) bindings[7], (CustomButton) bindings[13], (SimpleDraweeView) bindings[2], (RoundedTextView) bindings[3], (TextView) bindings[4], (RoundedTextView) bindings[5]);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        // Tagging the root with the binding lets the binding be fetched from that view later.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        viewIdIndex.put(R.id.headerview, 1);
        viewIdIndex.put(R.id.userImage, 2);
        viewIdIndex.put(R.id.userImageChange, 3);
        viewIdIndex.put(R.id.userNameText, 4);
        viewIdIndex.put(R.id.username, 5);
        viewIdIndex.put(R.id.notification, 6);
        viewIdIndex.put(R.id.unit, 7);
        viewIdIndex.put(R.id.barrierFreeTitle, 8);
        viewIdIndex.put(R.id.barrierFree, 9);
        viewIdIndex.put(R.id.blockUserList, 10);
        viewIdIndex.put(R.id.blockUserRecycleView, 11);
        viewIdIndex.put(R.id.logout, 12);
        viewIdIndex.put(R.id.userDelete, 13);
    }
}
