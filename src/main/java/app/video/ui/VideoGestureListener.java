/*
 * Touch listener that feeds every event to a GestureDetector and turns flings and single taps into
 * overridable hooks. FlingListener compares a fling's start and end points, calls at most one
 * horizontal and one vertical swipe hook, then calls activate() whenever any swipe hook ran. Every
 * hook is empty here, so subclasses supply the behaviour.
 */
package app.video.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class VideoGestureListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public VideoGestureListener(Context context) {
        detector = new GestureDetector(context, new FlingListener());
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's result becomes the touch result; because onDown returns true, the view
        // keeps receiving the rest of each gesture.
        return detector.onTouchEvent(motionEvent);
    }

    public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Pixel distance a fling must exceed along an axis; velocity is not checked.
         */
        private static final int SWIPE_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Positive Y is downward on screen, so a positive distanceY calls onSwipeDown.
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            boolean result = false;

            // A diagonal fling can fire two hooks: from (50, 300) to (200, 150), distanceX is 150
            // and distanceY is -150, so onSwipeRight and onSwipeUp both run.
            if (distanceX > SWIPE_THRESHOLD) {

                onSwipeRight();
                result = true;
            } else if (distanceX < -SWIPE_THRESHOLD) {

                onSwipeLeft();
                result = true;
            }

            if (distanceY > SWIPE_THRESHOLD) {

                onSwipeDown();
                result = true;
            } else if (distanceY < -SWIPE_THRESHOLD) {

                onSwipeUp();
                result = true;
            }
            if (result) {
                VideoGestureListener.this.activate();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onSingleTap();
            return true;
        }
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {

    }

    public void activate() {

    }

    // Called when the view is tapped once
    public void onSingleTap() {
    }

}
