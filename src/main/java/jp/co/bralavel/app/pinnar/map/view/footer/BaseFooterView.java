/*
 * Abstract FrameLayout base for the map footer panels, holding the panel's current and default
 * FooterState, a header state, the Android content height passed down from the parent and the
 * animators it owns. Subclasses report their height through getContentHeight.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import android.animation.Animator;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;

public abstract class BaseFooterView extends FrameLayout {

    public MapFooterView.FooterState state = MapFooterView.FooterState.NORMAL;
    public MapFooterView.FooterState normalState = MapFooterView.FooterState.NORMAL;
    public MapHeaderView.HeaderState headerState;

    public int androidContentHeight;
    public final ArrayList<Animator> animators = new ArrayList<>();

    public BaseFooterView(Context context) {
        super(context);
        // setup() runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers have run.
        setup();
    }

    public void setup() {
    }

    public final void cancelAnimators() {
        // Only animators that have started are cancelled, but the list is emptied either way.
        for (Animator allocator : animators) {
            if (allocator != null && allocator.isStarted()) {
                allocator.cancel();
            }
        }
        animators.clear();
    }

    public MapFooterView.FooterState getState() {
        return state;
    }

    public void setAndroidContentHeight(int androidContentHeight) {
        this.androidContentHeight = androidContentHeight;
    }

    public abstract int getContentHeight();

}
