/*
 * Binds the report screen through a twelve-slot view array: a root frame in slot 0, then a header,
 * an image and a text, a radio group, six radio buttons and the report button. The header, radio
 * group and button go to the base fields; the root frame is kept in its own field, and the rest
 * are only cast to check their types. Construction sets a pending flag and requests a rebind, and
 * executeBindings clears it because the layout binds no data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public final class ReportBinding extends AbstractReportBinding {
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    /**
     * Root frame from slot 0, kept here because the base class has no field for it.
     */
    public final FrameLayout rootFrame;
    public long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.headerview, 1);
        viewIndexes.put(R.id.imageView2, 2);
        viewIndexes.put(R.id.reportTextView, 3);
        viewIndexes.put(R.id.radioGroup, 4);
        viewIndexes.put(R.id.spam, 5);
        viewIndexes.put(R.id.adult, 6);
        viewIndexes.put(R.id.discrimination, 7);
        viewIndexes.put(R.id.violence, 8);
        viewIndexes.put(R.id.copyright, 9);
        viewIndexes.put(R.id.other, 10);
        viewIndexes.put(R.id.reportButton, 11);
    }

    public ReportBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, viewIndexes));
    }

    private ReportBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        // Slots 1, 4 and 11 are the headerview, radioGroup and reportButton ids from the static
        // block.
        super(bindingComponent, view, (HeaderView) object[1], (RadioGroup) object[4], (Button) object[11]);
        // Type-checks the views that are not kept as fields
        RadioButton adultButton = (RadioButton) object[6];
        RadioButton copyrightButton = (RadioButton) object[9];
        RadioButton discriminationButton = (RadioButton) object[7];
        ImageView reportImage = (ImageView) object[2];
        RadioButton otherButton = (RadioButton) object[10];
        TextView reportText = (TextView) object[3];
        RadioButton spamButton = (RadioButton) object[5];
        RadioButton violenceButton = (RadioButton) object[8];
        this.rootFrame = (FrameLayout) object[0];
        this.rootFrame.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Any non-zero value marks a pending bind, so this 2 makes hasPendingBindings return
            // true until executeBindings sets it to 0.
            this.dirtyFlags = 2L;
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
