/*
 * Holds three frame layouts as final fields, supplied once by a subclass constructor. It registers
 * no observable fields with the library, so nothing here marks it dirty.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeFrameBaseBinding extends ViewDataBinding {
    public final FrameLayout first;
    public final FrameLayout second;
    public final FrameLayout third;

    public ThreeFrameBaseBinding(Object bindingComponent, View view, FrameLayout first, FrameLayout second, FrameLayout third) {
        super(bindingComponent, view, 0);
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
