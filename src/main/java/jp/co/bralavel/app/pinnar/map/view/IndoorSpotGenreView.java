/*
 * Shows one level of the indoor genre tree: a header with the parent genre's name and a back icon,
 * above a list of its child genres. List selections go up through IndoorSpotGenreListViewListener.
 * Single taps on the back icon, detected by a gesture detector, ask the owning bottom sheet layout
 * to pop its last level. The listener must be an IndoorSpotGenreListenerAdapter, because both
 * paths cast it to reach the layout.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetLayout;
import app.api.model.Genre2;
import app.util.AppUtils;

public final class IndoorSpotGenreView extends LinearLayout {
    public ImageView prevIcon;
    public IndoorSpotGenreListView listView;
    public Listener listener;
    /**
     * Built in the constructor around the back-icon tap handler; it reacts only to events passed
     * to its onTouchEvent.
     */
    public GestureDetector gestureDetector;
    public TextView nameText;
    public View divider;

    public IndoorSpotGenreView(Context context) {
        super(context);
        GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public final boolean onSingleTapUp(MotionEvent motionEvent) {
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                // A tap on the back icon returns to the previous genre level
                if(AppUtils.getViewScreenRect(prevIcon).contains(rawX, rawY)) {
                    if(listener != null) {
                        IndoorSpotGenreBottomSheetLayout layout = ((IndoorSpotGenreListenerAdapter) listener).owner.layout;
                        int state = IndoorSpotGenreBottomSheetLayout.DEFAULT_INDEX;
                        layout.popLast();
                    }
                    // A tap on the back icon is reported as handled even when no listener is set.
                    return true;
                }
                return false;
            }
        };
        setOrientation(1);
        LayoutInflater.from(getContext()).inflate(R.layout.indoorspotgenreview, (ViewGroup) this, true);
        this.prevIcon = (ImageView) findViewById(R.id.prev);
        this.nameText = (TextView) findViewById(R.id.name);
        this.divider = findViewById(R.id.line);
        this.listView = (IndoorSpotGenreListView) findViewById(R.id.listview);
        // The list listener holds this view and reads its listener at selection time, so
        // setListener may be called after construction.
        this.listView.setListener(new IndoorSpotGenreListViewListener(this));
        this.gestureDetector = new GestureDetector(getContext(), tapListener);
        // Gives the standalone divider the same thickness as the list's own dividers;
        // requestLayout applies the changed height.
        this.divider.getLayoutParams().height = this.listView.getDividerHeight();
        this.divider.requestLayout();
    }

    public void setBottomSheetLayout(BottomSheetLayout bottomSheetLayout) {
        this.listView.setBottomSheetLayout(bottomSheetLayout);
    }

    /**
     * pair.first must be non-null; its name fills the header, and pair.second becomes the list
     * rows.
     */
    public void setData(Pair<Genre2, List<Genre2>> pair) {
        this.nameText.setText(pair.first.genreName);
        this.listView.setData(pair.second);
    }

    public interface Listener {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
