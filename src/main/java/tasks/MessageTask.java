/*
 * Applies a background task's result on the main thread, chosen by kind. Kind 3 removes the map's
 * loading view, then selects the outdoor genre that findGenre returns for the message text. Any
 * other kind throws.
 */
package tasks;

import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.view.OutdoorSpotGenreGridView;

/**
 * Applies a message that a background task waited for to its target on the main thread; kind
 * selects the target's type and what is done with the message.
 * <ul>
 * <li>3: AbstractMapActivity, the nearby-spot list link: the message names an outdoor genre,
 * whose spots are then shown on the map. An unknown genre leaves all spots shown.</li>
 * </ul>
 */
public final class MessageTask implements Runnable {

    public final int kind;
    public final Object target;
    public final String message;

    public MessageTask(int kind, Object target, String message) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                AbstractMapActivity activity = (AbstractMapActivity) target;
                // The loading view is hidden before the genre is applied, whatever findGenre
                // returns.
                activity.hideLoading();
                activity.selectOutdoorGenre(OutdoorSpotGenreGridView.OutdoorSpotGenre.findGenre(message), false);
                break;
            }
            default:
                // A kind with no case fails at once.
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
