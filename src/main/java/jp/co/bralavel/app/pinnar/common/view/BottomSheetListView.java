/*
 * A list that lets its own scrolling run until it reaches an end, then passes vertical drags to a
 * linked BottomSheetLayout so the finger moves the sheet instead. ListScrollListener refreshes
 * atTop and atBottom on each scroll. onTouchEvent reads them, together with the down position and
 * the press time, to choose when to forward events. Item clicks map the position into items and go
 * to the ItemCallback, unless the release was judged a drag.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.AppUtils;
import app.util.ItemClickListener;

import java.util.ArrayList;

public abstract class BottomSheetListView<T> extends ListView {
    public float downY;

    public boolean dragging;

    public boolean moved;
    public boolean atTop;
    public boolean atBottom;

    public BottomSheetLayout bottomSheet;

    public boolean expandedOnDown;
    public boolean atTopOnDown;

    public final ArrayList<T> items = new ArrayList<>();
    public BottomSheetListView.ItemCallback<T> listener;

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        setOnScrollListener(new ListScrollListener(this));
        AdapterView.OnItemClickListener callback = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap that ends a drag of the sheet is not a selection.
                if (!moved && listener != null) {
                    listener.onSelected(items.get(position));
                }
            }
        };
        setOnItemClickListener(new ItemClickListener(this, callback));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // True only if a sheet is attached and its offset is 0 when the finger goes down.
                expandedOnDown = bottomSheet != null && bottomSheet.isCollapsed();
                atTopOnDown = atTop;
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Once the sheet has reached full expansion during this gesture and the finger
                // moves up inside it, downY follows the finger. The next deltaY then starts from
                // zero.
                if (expandedOnDown &&
                        bottomSheet.isExpanded() &&
                        AppUtils.getViewScreenRect(bottomSheet).contains((int) event.getRawX(), (int) event.getRawY()) &&
                        event.getRawY() - downY < 0) {
                    downY = event.getRawY();
                }

                float deltaY = event.getRawY() - downY;
                // Forwarding needs a press older than 100 ms, or a downward drag begun at the top.
                // It also needs a direction the list cannot scroll: down at the top, or up at the
                // bottom with the sheet not fully open. Example: 60 ms in, 20 px down from the top
                // qualifies.
                if (bottomSheet != null &&
                        (event.getEventTime() - event.getDownTime() > 100 ||
                                (deltaY > 0 &&
                                        atTopOnDown)) &&
                        (deltaY > 0 && atTop ||
                                deltaY < 0 && atBottom &&
                                        !bottomSheet.isExpanded())) {
                    if (!dragging) {
                        // The first forwarded event is preceded by a copy relabelled as a down,
                        // with the handle hit test switched off, so the sheet records this point
                        // as its start.
                        MotionEvent e = MotionEvent.obtain(event);
                        e.setAction(MotionEvent.ACTION_DOWN);
                        bottomSheet.setIgnoreCheckTouchArea(true);
                        bottomSheet.onTouchEvent(e);
                        bottomSheet.setIgnoreCheckTouchArea(false);
                    }

                    bottomSheet.onTouchEvent(event);
                    getSelector().setState(StateSet.NOTHING);
                    dragging = true;
                    // Consuming the move keeps the list from scrolling while the sheet follows the
                    // finger.
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The sheet hears of a pointer-up only for the first pointer and only while
                // dragging.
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
                // Travel beyond 50 px between down and release marks the gesture as moved.
                // Example: down at 400 and up at 470 gives 70, so no item is selected.
                moved = Math.abs(downY - event.getRawY()) > 50;
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setListener(BottomSheetListView.ItemCallback<T> listener) {
        this.listener = listener;
    }

    public interface ItemCallback<T> {
        void onSelected(T item);
    }

    public void setBottomSheetLayout(BottomSheetLayout bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

}
