/*
 * Keeps an analytics event's category, action and label from construction until accept is called.
 * The event is logged only then, so nothing is recorded before the screen has the advertising id.
 */
package core;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;

/**
 * Logs one analytics event once the screen has the advertising id (see
 * PinnarBaseActivity.consumeAppMessage).
 */
public final class LogEventCallback implements PinnarBaseActivity.ValueCallback<String> {

    public final PinnarBaseActivity activity;
    public final FirebaseAnalyticsHelper.FaCategory category;
    public final FirebaseAnalyticsHelper.FaAction action;
    public final String label;

    public LogEventCallback(PinnarBaseActivity activity, FirebaseAnalyticsHelper.FaCategory category,
                            FirebaseAnalyticsHelper.FaAction action, String label) {
        this.activity = activity;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public void accept(String advertisingId) {
        // The stored values are logged as they were given, with null as the last argument.
        FirebaseAnalyticsHelper.logEvent(category, action, label, null);
    }
}
