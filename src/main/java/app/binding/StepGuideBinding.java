/*
 * Binds a three-step guide layout through a 22-slot view array. Slots 1, 8 and 13 are the frames
 * for steps one, two and three and go to the superclass; slot 0 is the root frame kept here. The
 * other eighteen slots hold titles, texts, arrows, ribbons and buttons, which the constructor only
 * casts to check their types. Construction tags the root view with this binding and schedules a
 * first bind, which executeBindings answers by clearing dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;

public final class StepGuideBinding extends ThreeFrameBaseBinding {
    public static final SparseIntArray stepIndexes = new SparseIntArray();
    public final FrameLayout rootLayout;
    public long dirtyFlags = -1L;

    static {
        stepIndexes.put(R.id.step1video, 1);
        stepIndexes.put(R.id.step1_title, 2);
        stepIndexes.put(R.id.step_1_1, 3);
        stepIndexes.put(R.id.imageView, 4);
        stepIndexes.put(R.id.step1_2, 5);
        stepIndexes.put(R.id.step1_3, 6);
        stepIndexes.put(R.id.step1videonext, 7);
        stepIndexes.put(R.id.step2video, 8);
        stepIndexes.put(R.id.step2_title, 9);
        stepIndexes.put(R.id.step_2_1, 10);
        stepIndexes.put(R.id.ribbon, 11);
        stepIndexes.put(R.id.step2videonext, 12);
        stepIndexes.put(R.id.step3video, 13);
        stepIndexes.put(R.id.step3_title, 14);
        stepIndexes.put(R.id.step_3_1, 15);
        stepIndexes.put(R.id.step3_2, 16);
        stepIndexes.put(R.id.ribbon2, 17);
        stepIndexes.put(R.id.step3arrow, 18);
        stepIndexes.put(R.id.step3videofinish, 19);
        stepIndexes.put(R.id.nowstart, 20);
        // step2arrow takes slot 21, after all the step three views, so slot order does not follow
        // step order.
        stepIndexes.put(R.id.step2arrow, 21);
    }

    public StepGuideBinding(DataBindingComponent bindingComponent, View view) {
        // 22 is one more than the highest index put in stepIndexes, which is 21, and slot 0 holds
        // the root.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 22, stepIndexes));
    }

    private StepGuideBinding(DataBindingComponent bindingComponent, View view, Object[] object) {
        // Step frames are passed in order one, two, three: slots 1, 8 and 13.
        super(bindingComponent, view, (FrameLayout) object[1], (FrameLayout) object[8], (FrameLayout) object[13]);
        // Type-checks the views that are not kept as fields
        ImageView stepOneImage = (ImageView) object[4];
        // A wrong widget type in the layout fails here with a ClassCastException.
        CustomButton nowStartButton = (CustomButton) object[20];
        TextView ribbonText = (TextView) object[11];
        TextView secondRibbonText = (TextView) object[17];
        TextView stepOneFirstText = (TextView) object[3];
        TextView stepOneSecondText = (TextView) object[5];
        TextView stepOneThirdText = (TextView) object[6];
        TextView stepOneTitle = (TextView) object[2];
        CustomButton stepOneNextButton = (CustomButton) object[7];
        TextView stepTwoFirstText = (TextView) object[10];
        TextView stepTwoTitle = (TextView) object[9];
        ImageView stepTwoArrow = (ImageView) object[21];
        CustomButton stepTwoNextButton = (CustomButton) object[12];
        TextView stepThreeFirstText = (TextView) object[15];
        TextView stepThreeSecondText = (TextView) object[16];
        TextView stepThreeTitle = (TextView) object[14];
        ImageView stepThreeArrow = (ImageView) object[18];
        CustomButton stepThreeFinishButton = (CustomButton) object[19];
        // The root frame is kept as a field here, while the base class receives only the three
        // step frames.
        this.rootLayout = (FrameLayout) object[0];
        this.rootLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Set under the binding's lock, which hasPendingBindings also takes, so the flag read
            // there is the one written here.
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
