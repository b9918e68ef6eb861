/*
 * Shared base for dialog bindings that keep no view fields and track zero observed fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDialogBinding extends ViewDataBinding {
    public AbstractDialogBinding(Object obj, View view) {
        super(obj, view, 0);
    }
}
