/*
 * A grid that scrolls its own content but hands vertical drags to a linked BottomSheetLayout once
 * it cannot scroll further in the drag's direction. GridScrollListener keeps atTop and atBottom
 * current. onTouchEvent reads them, along with the down position and how long the press has
 * lasted, to decide when to forward events. Before the first forwarded event it sends the sheet a
 * synthetic down, so the sheet's drag starts at the finger's current position. The items list
 * backs selection by position, and the moved flag set on release stops a drag from counting as a
 * tap.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

import app.util.AppUtils;
import app.util.ItemClickListener;

import java.util.ArrayList;

public abstract class BottomSheetGridView<T> extends GridView {

    public float downY;

    public boolean dragging;

    public boolean moved;
    public boolean atTop;
    public boolean atBottom;

    public BottomSheetLayout bottomSheet;

    public boolean expandedOnDown;
    public boolean atTopOnDown;

    public final ArrayList<T> items = new ArrayList<>();
    public ItemCallback<T> listener;

    public BottomSheetGridView(Context context) {
        super(context);
        init(null);
    }

    public BottomSheetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        setOnScrollListener(new GridScrollListener(this));

        // A tap selects the item; the end of a drag (see moved) selects nothing.
        AdapterView.OnItemClickListener callback = (parent, view, position, id) -> {
            if (!moved && listener != null) {
                listener.onSelected(items.get(position));
            }
        };
        setOnItemClickListener(new ItemClickListener(this, callback));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // True only when a sheet is set and its offset is exactly 0 at the down event.
                expandedOnDown = bottomSheet != null && bottomSheet.isCollapsed();
                atTopOnDown = atTop;
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // When a sheet that started collapsed has become fully expanded and the finger
                // moves up inside it, downY is moved to the finger. The next deltaY then starts
                // from zero instead of carrying the upward travel.
                if (expandedOnDown &&
                        bottomSheet.isExpanded() &&
                        AppUtils.getViewScreenRect(bottomSheet).contains((int) event.getRawX(), (int) event.getRawY()) &&
                        event.getRawY() - downY < 0) {
                    downY = event.getRawY();
                }
                float deltaY = event.getRawY() - downY;
                // Hand off when the press has lasted over 100 ms, or is a downward drag that began
                // at the top. The direction must also be one the grid cannot scroll: down while at
                // the top, or up while at the bottom with the sheet not fully expanded. Example: a
                // 150 ms press at the top moving 30 px down hands off.
                if (bottomSheet != null &&
                        (event.getEventTime() - event.getDownTime() > 100 ||
                                (deltaY > 0 &&
                                        atTopOnDown)) &&
                        (deltaY > 0 && atTop ||
                                deltaY < 0 && atBottom &&
                                        !bottomSheet.isExpanded())) {
                    // The sheet never saw the real down, so a copy of this move relabelled as a
                    // down starts its drag here. Ignoring the touch area lets that down through
                    // even outside the handle region.
                    if (!dragging) {
                        MotionEvent e = MotionEvent.obtain(event);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        bottomSheet.setIgnoreCheckTouchArea(true);
                        bottomSheet.onTouchEvent(e);
                        bottomSheet.setIgnoreCheckTouchArea(false);
                    }
                    bottomSheet.onTouchEvent(event);
                    getSelector().setState(StateSet.NOTHING);
                    dragging = true;
                    // Returning true keeps the grid from scrolling while the sheet is being
                    // dragged.
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Only the first pointer lifting is passed on, which makes the sheet settle.
                if (event.getActionIndex() == 0 && dragging) {
                    if (bottomSheet != null) {
                        bottomSheet.onTouchEvent(event);
                    }
                    getSelector().setState(StateSet.NOTHING);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (bottomSheet != null) {
                        bottomSheet.onTouchEvent(event);
                    }
                    getSelector().setState(StateSet.NOTHING);
                }
                dragging = false;
                // A release more than 50 px from downY counts as a drag, and the click callback
                // then ignores the item.
                moved = Math.abs(downY - event.getRawY()) > 50;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(ItemCallback<T> listener) {
        this.listener = listener;
    }

    public interface ItemCallback<T> {
        void onSelected(T item);
    }

    public void setBottomSheetLayout(BottomSheetLayout bottomSheet) {
        this.bottomSheet = bottomSheet;
    }
}
