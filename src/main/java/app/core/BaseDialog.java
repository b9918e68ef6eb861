package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. A dialog shown with {@link #show(FragmentManager)} is tagged with
 * its class's simple name, which is how the activities find it again.
 */
public class BaseDialog extends DialogFragment {

    public void show(FragmentManager manager) {
        showWithTag(manager, getClass().getSimpleName());
    }

    public void showWithTag(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
