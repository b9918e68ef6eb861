/*
 * Runs one deferred UI step on the object it was given, chosen by kind. Only kind 4 exists, and it
 * pushes a PostVideoActivity's hashtag list into its hashtag view.
 */
package dispatch;

import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;

/**
 * Step run after a view's next layout pass, once sizes are known; kind selects what target is:
 * 4: PostVideoActivity, whose hashtags are laid out in rows as wide as the hashtag view.
 */
public final class ResponseDispatch implements Runnable {
    public final Object target;
    public final int kind;

    public ResponseDispatch(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                PostVideoActivity activity = (PostVideoActivity) target;
                activity.hashTagView.setHashTags(activity.hashTags);
                return;
            }
            default:
                // Any other kind is a programming error, so it fails loudly rather than silently
                // doing nothing.
                throw new IllegalArgumentException("Unknown step kind " + kind);
        }
    }
}
