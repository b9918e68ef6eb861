/*
 * Binds an agreement dialog layout whose title, contents, image and two buttons are found by id
 * through the index map. The public constructor maps the views into a six-slot array; the private
 * one checks each slot's type, tags the root with this binding and schedules a first bind.
 * dirtyFlags is the only state: set non-zero at construction, cleared by executeBindings, read by
 * hasPendingBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public final class AgreementBinding extends AbstractDialogBinding {
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.customTitle, 1);
        viewIndexes.put(R.id.contents, 2);
        viewIndexes.put(R.id.customImage, 3);
        viewIndexes.put(R.id.accept, 4);
        viewIndexes.put(R.id.notnow, 5);
    }

    public AgreementBinding(DataBindingComponent bindingComponent, View view) {
        // Six slots: the constructor reads slot 0 as the root layout, and slots 1 to 5 take the
        // ids put in the static block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, viewIndexes));
    }

    private AgreementBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        super(bindingComponent, view);
        // Type-checks the views of the layout
        CustomButton acceptButton = (CustomButton) object[4];
        TextView contentsText = (TextView) object[2];
        SimpleDraweeView customImage = (SimpleDraweeView) object[3];
        TextView customTitle = (TextView) object[1];
        CustomButton notNowButton = (CustomButton) object[5];
        ((LinearLayout) object[0]).setTag(null);
        // Stores this binding on the root view under a keyed tag, so it can be looked up from the
        // view later.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
}
