/*
 * Holds a linear layout and the user name text view as final fields set once by a subclass; the
 * int constant is fixed at zero in a static block.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class UserNameBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final LinearLayout linearLayout;
    public final TextView userName;

    static {
        DEFAULT_VALUE = 0;
    }

    public UserNameBaseBinding(Object bindingComponent, View view, LinearLayout linearLayout, TextView userName) {
        super(bindingComponent, view, 0);
        this.linearLayout = linearLayout;
        this.userName = userName;
    }
}
