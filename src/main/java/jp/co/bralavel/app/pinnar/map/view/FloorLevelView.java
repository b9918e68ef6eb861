/*
 * A vertical RecyclerView that lists a facility's floor levels and starts hidden. setData rebuilds
 * the shared floors list from the facility's layouts, clears the selection and destination,
 * cancels any running show or hide animation and attaches the adapter. setDestination then moves
 * the destination marker by refreshing only the old and new rows. The adapter binds each
 * FloorRowView from floors, selectedData and destination, and gives every row the same rowBinder
 * as its click handler.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.core.MainApplication;
import app.map.model.FloorLevel;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.AnimationUpdateListener;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;
import app.api.model.Facility;
import app.api.model.FloorLayout;
import app.util.AppUtils;

public class FloorLevelView extends RecyclerView {
    public static final int floorOffsetY;
    public static final int floorMaxHeight;
    public static final int floorUnitHeight;

    static {
        final String TAG = App.TAG;
        // Read once, when the class is loaded, through the App instance held in
        // MainApplication.application, so that object must already exist before this class is
        // first touched.
        floorOffsetY = ((App) MainApplication.application).getResources().getDimensionPixelSize(R.dimen.floorlevelview_offset_y);
        floorMaxHeight = ((App) MainApplication.application).getResources().getDimensionPixelSize(R.dimen.floorlevelview_max_height);
        floorUnitHeight = ((App) MainApplication.application).getResources().getDimensionPixelSize(R.dimen.floorlevelview_unit_height);
    }
    public int androidContentHeight;
    public float offset;
    public FloorSelectListener listener;
    /**
     * Compared with equals while binding, so a FloorLevel equal to a listed floor marks that row
     * selected; null selects no row.
     */
    public FloorLevel selectedData;
    /**
     * Compared with equals while binding to show a row's icon; setDestination keeps it in step
     * with the rows it refreshes.
     */
    public FloorLevel destination;
    public ArrayList<FloorLevel> floors;

    public FloorAdapter adapter;
    /**
     * One instance shared by every row and attached in onBindViewHolder, so row clicks from the
     * whole list go to the same handler.
     */
    public final DispatchClickListener rowBinder = new DispatchClickListener(this, 4);
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;

    public FloorLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setVisibility(View.GONE);

        floors = new ArrayList<>();

        // Laid out top to bottom and not reversed, so the reverse floor order comes only from how
        // setData inserts.
        this.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        adapter = new FloorAdapter();

        // Both animators run for 250 ms; only the hide animator has an end listener.
        showAnimator = new ValueAnimator();
        showAnimator.setDuration(250);
        showAnimator.addUpdateListener(new FloorLevelAnimatorListener(this));

        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(250);
        hideAnimator.addUpdateListener(new AnimationUpdateListener(this, 1));
        hideAnimator.addListener(new FloorLevelAnimatorEndListener(this));
    }

    public FloorLevel getSelectedData() {
        return selectedData;
    }

    public void setAndroidContentHeight(int v) {
        androidContentHeight = v;
    }

    public void setData(Facility facility) {
        floors.clear();
        selectedData = null;
        destination = null;

        // ValueAnimator.cancel also fires onAnimationEnd, so cancelling the hide animation runs
        // its end listener before the list is rebuilt.
        if (showAnimator.isStarted()) {
            showAnimator.cancel();
        }
        if (hideAnimator.isStarted()) {
            hideAnimator.cancel();
        }
        // Sent while floors is empty, before refilling; setAdapter at the end rebinds the rows
        // from the new contents.
        adapter.notifyDataSetChanged();

        // inserted at the front, so the list shows the levels in reverse order
        for (FloorLayout layout : facility.floors) {
            // With layouts A, B, C in that order, floors ends as C, B, A, so the last layout sits
            // at index 0, the top row.
            floors.add(0, new FloorLevel(layout.level));
        }

        setAdapter(adapter);
    }

    public void setDestination(FloorLevel dest) {
        // Both indices are found before destination is replaced, because the old row can only be
        // found through the old value.
        int fromIndex = -1;
        int toIndex = -1;
        if (destination != null) {
            fromIndex = floors.indexOf(destination);
        }
        if (dest != null) {
            toIndex = floors.indexOf(dest);
        }
        destination = dest;

        // For example, moving the marker from index 2 to index 0 rebinds just those two rows; -1
        // (null or not listed) skips the notify, and passing the same floor again rebinds its row
        // twice.
        if (fromIndex >= 0) {
            adapter.notifyItemChanged(fromIndex);
        }
        if (toIndex >= 0) {
            adapter.notifyItemChanged(toIndex);
        }
    }

    public void setListener(FloorSelectListener listener) {
        this.listener = listener;
    }

    public interface FloorSelectListener {

    }

    public final class FloorAdapter extends RecyclerView.Adapter {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FloorRowView v = new FloorRowView(parent.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new FloorViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
            FloorRowView v = (FloorRowView) viewHolder.itemView;
            FloorLevelView parent = FloorLevelView.this;

            v.floor = floors.get(index);
            // Every "F" is removed from the level's text, so a text of "2F" would show as "2".
            v.label.setText(v.floor.toString().replace("F", ""));
            v.setSelected(v.floor.equals(parent.selectedData));

            // Both branches set the icon, because a recycled row may still show the icon from the
            // floor it last held.
            if (v.floor.equals(parent.destination)) {
                v.icon.setVisibility(View.VISIBLE);
            }
            else {
                v.icon.setVisibility(View.GONE);
            }

            AppUtils.setThrottledClickListener(v, 0, parent.rowBinder);
        }

        @Override
        public int getItemCount() {
            return floors.size();
        }

        public final class FloorViewHolder extends RecyclerView.ViewHolder {
            public FloorViewHolder(FloorRowView v) {
                super(v);
            }
        }
    }

    /**
     * One list row, built from R.layout.floor_row inflated into itself; it keeps the floor it
     * shows so its click can be tied back to that floor.
     */
    public static final class FloorRowView extends FrameLayout {
        public TextView label;
        public ImageView icon;
        public FloorLevel floor;

        public FloorRowView(Context context) {
            super(context);
            View.inflate(context, R.layout.floor_row, this);

            label = findViewById(R.id.text);
            icon = findViewById(R.id.icon);
        }

        @Override
        public final void setSelected(boolean v) {
            super.setSelected(v);

            // Selection is shown only through the label's text color, picked from the two colors
            // on each call.
            label.setTextColor(v ? ContextCompat.getColor(getContext(), R.color.floorlevelview_selected_textcolor) : ContextCompat.getColor(getContext(), R.color.floorlevelview_textcolor));
        }
    }
}
