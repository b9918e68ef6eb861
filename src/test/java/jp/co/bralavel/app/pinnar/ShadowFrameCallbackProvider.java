/*
 * A Robolectric shadow for the animation handler's frame callback provider that returns a fixed
 * frame delay. Animator timing can then be read without Robolectric's own
 * Choreographer.getFrameDelay(), which fails.
 */
package jp.co.bralavel.app.pinnar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's frame delay for the animation handler: Robolectric 4.18 binds Choreographer's static
 * getFrameDelay() to its own test API of another return type and fails, so ValueAnimator's frame
 * delay (which the app reads to post work on the next frame) is answered here, at Android's 10 ms.
 */
@Implements(className = "android.animation.AnimationHandler$MyFrameCallbackProvider", isInAndroidSdk = false)
public class ShadowFrameCallbackProvider {

    @Implementation
    protected long getFrameDelay() {
        return 10;
    }
}
