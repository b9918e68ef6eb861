/*
 * A single Runnable that performs one of several deferred UI actions, chosen by an integer kind,
 * on an untyped target. Each case casts the target, so callers must pair the kind with the
 * matching type: 0 activity, 1 NavigationManager, 2 IndoorSpotListView, 3 PendingTask, 4
 * SpotSearchResultCallback. Any other kind expects BroadcastReceiver.PendingResult. A mismatched
 * pair throws ClassCastException when run.
 */
package app.indoor.intro;

import android.content.BroadcastReceiver;

import app.movie.ui.SpotSearchResultCallback;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;
import tasks.PendingTask;

public final class DeferredActivityTask implements Runnable {

    public final int kind;
    public final Object target;

    public DeferredActivityTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void run() {
        // Example: ApiResultCallback posts new DeferredActivityTask(activity, 0), which hides
        // loading and then shows the unknown-error message.
        switch (kind) {
            case 0:
                ((IndoorIntroMainActivity) target).hideLoading();
                ((IndoorIntroMainActivity) target).showResourceMessage(R.string.messagedialog_unknown_error);
                break;
            case 1:
                ((NavigationManager) target).refreshRoute();
                break;
            case 2:
                ((IndoorSpotListView) target).updateVisibleDistances();
                break;
            case 3:
                ((PendingTask) target).execute();
                break;
            case 4:
                PinnarBaseActivity activity = ((SpotSearchResultCallback) target).fragment.getMovieActivity();
                // Hiding loading is skipped when the callback's fragment returns no movie
                // activity.
                if (activity != null) {
                    activity.hideLoading();
                }
                break;
            // Any kind outside 0 to 4, negatives included, finishes the broadcast's pending
            // result.
            default:
                ((BroadcastReceiver.PendingResult) target).finish();
        }
    }
}
