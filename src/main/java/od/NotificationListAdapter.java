/*
 * Binds notices to rows built in code. The constructor copies the notices into items and collects
 * the popupIds of the history into openedIds. onCreateViewHolder builds a padded vertical row with
 * a title and a date view, and onBindViewHolder fills them and chooses the weight from openedIds.
 * The adapter itself writes items and openedIds only in its constructor.
 */
package od;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.model.Popup;

/**
 * Rows of the stored notices, newest list order kept: title and date, the title in bold while
 * the notice is not in the history of notices already opened. A tap on a row goes to listener
 * with the row itself, a direct child of the list.
 */
public final class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationHolder> {
    /**
     * A copy of the notices, so later changes to the caller's list do not reach the rows.
     */
    public final List<Popup> items = new ArrayList<>();
    /**
     * Only ids are kept, so notices are matched by popupId, and a history that repeats an id
     * stores it once.
     */
    public final Set<Integer> openedIds = new HashSet<>();
    /**
     * Read at tap time, so a listener set or replaced after the rows exist still receives their
     * taps.
     */
    public View.OnClickListener listener;

    public NotificationListAdapter(List<Popup> popups, List<Popup> history) {
        // A null list of notices gives an empty adapter, and a null history marks every notice
        // unopened.
        if (popups != null) {
            items.addAll(popups);
        }
        if (history != null) {
            for (Popup opened : history) {
                openedIds.add(opened.popupId);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels for this display and used on all four sides; at density 2.625
        // that is 16 × 2.625 = 42 px.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.getResources().getDisplayMetrics()));
        row.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams because the row is a direct child of the list: full width,
        // with the height taken from the content.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(parent.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        TextView dateView = new TextView(parent.getContext());
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        row.addView(titleView);
        row.addView(dateView);
        // The listener is read at click time rather than when the row is built, a null listener
        // drops the tap, and the view passed on is the row.
        row.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
        });
        return new NotificationHolder(row, titleView, dateView);
    }

    @Override
    public final void onBindViewHolder(NotificationHolder holder, int position) {
        Popup popup = items.get(position);
        holder.titleView.setText(popup.title);
        // A notice whose popupId is in openedIds gets normal weight and any other gets bold; the
        // null family keeps the current typeface.
        holder.titleView.setTypeface(null, openedIds.contains(popup.popupId) ? Typeface.NORMAL : Typeface.BOLD);
        holder.dateView.setText(popup.dateTime);
    }

    /**
     * Keeps the two TextViews so binding needs no view lookup.
     */
    public static final class NotificationHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView dateView;

        public NotificationHolder(View row, TextView titleView, TextView dateView) {
            super(row);
            this.titleView = titleView;
            this.dateView = dateView;
        }
    }
}
