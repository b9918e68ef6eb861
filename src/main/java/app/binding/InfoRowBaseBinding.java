/*
 * Holds final references to one constraint layout and four text views, which a subclass
 * constructor supplies once; nothing here writes to them again.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class InfoRowBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ConstraintLayout level;
    public final TextView levelCurrent;
    public final TextView levelCurrentPoints;
    public final TextView levelSeparator;
    public final TextView levelUp;

    static {
        DEFAULT_VALUE = 0;
    }

    public InfoRowBaseBinding(Object bindingComponent, View view, ConstraintLayout level, TextView levelCurrent, TextView levelCurrentPoints, TextView levelSeparator, TextView levelUp) {
        // Passes zero observable fields, so no data change can mark this binding dirty through the
        // library.
        super(bindingComponent, view, 0);
        this.level = level;
        this.levelCurrent = levelCurrent;
        this.levelCurrentPoints = levelCurrentPoints;
        this.levelSeparator = levelSeparator;
        this.levelUp = levelUp;
    }
}
