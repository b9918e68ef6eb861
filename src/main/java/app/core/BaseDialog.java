/*
 * Gives the app's dialog fragments a common way to be shown, plus a dialog class sized to the
 * screen. show(FragmentManager) passes through showWithTag, so overriding showWithTag changes how
 * every dialog in a subclass is shown. The inner dialog works out the screen height less the
 * status bar from resources.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs. A dialog shown with {@link #show(FragmentManager)} is tagged with
 * its class's simple name, which is how the activities find it again.
 */
public class BaseDialog extends DialogFragment {

    public void show(FragmentManager manager) {
        // getClass returns the runtime class, so a subclass named NoticeDialog is tagged
        // "NoticeDialog". Two instances of the same class therefore share a tag.
        showWithTag(manager, getClass().getSimpleName());
    }

    public void showWithTag(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /**
     * Tints the host activity's status bar, so that a dialog which dims the screen can blend the
     * bar with its own background; does nothing when the fragment has no activity.
     */
    public final void setStatusBarColor(int color) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * The dialog that a {@link BaseDialog} builds in onCreateDialog: themed, and sized by its
     * content to the full height below the status bar.
     */
    public class BaseDialogBuilder extends Dialog {

        public BaseDialogBuilder(Context context, int theme) {
            super(context, theme);
        }

        /** The screen height less the status bar: the height a full-screen dialog window takes. */
        public final int getWindowHeight() {
            Resources res = getContext().getResources();
            int height = res.getDisplayMetrics().heightPixels;
            // The status bar height is looked up by name among the platform's dimen resources. If
            // it is not found (id 0), the full display height is returned. For example, a
            // 2000-pixel display with a 63-pixel bar gives 1937.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height -= res.getDimensionPixelSize(id);
            }
            return height;
        }

        /** Same as {@link #getWindowHeight()}. */
        public final int getDialogHeight() {
            return getWindowHeight();
        }

        /** Same as {@link #getWindowHeight()}. */
        public final int getLayoutHeight() {
            return getWindowHeight();
        }
    }
}
