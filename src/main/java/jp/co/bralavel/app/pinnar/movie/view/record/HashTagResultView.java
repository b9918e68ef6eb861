/*
 * Keeps rows, each a ViewType paired with a SearchHistoryData, and shows each row's text in a
 * ListView. showHistory fills the rows from the stored video search history and hideHistory
 * empties them, and historyVisible records which of the two ran last. Both change items in place
 * and notify the adapter, and the item click listener reads the same list by position, so items
 * should change only on the UI thread, followed by notifyDataSetChanged.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;

/**
 * The list under the movie search box: the search history while the box is empty, and the rows
 * that a search puts in. A tap on a history, suggestion or spot row goes to the listener.
 */
public class HashTagResultView extends FrameLayout {

    public enum ViewType {
        HIST, SUGGEST, SPOT
    }

    public interface HistoryItemListener {
        void onHistorySelected(SearchHistoryData data);
    }

    /** The rows, in list order; HashTagResultItemClickListener indexes it by position. */
    public final List<Pair<ViewType, SearchHistoryData>> items = new ArrayList<>();
    public HistoryItemListener listener;
    public ListView listView;
    public ResultAdapter adapter;
    public boolean historyVisible;

    public HashTagResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HashTagResultItemClickListener(this));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    /** What the screen shows before anything is typed: the stored history. */
    public void showDefaultList() {
        // Delegates to showHistory, so the default list is exactly the history.
        showHistory();
    }

    /** Fills the list with the stored video search history, newest first. */
    public void showHistory() {
        // Cleared first, so repeated calls do not duplicate rows.
        items.clear();
        for (SearchHistoryData data : AppPreferences.getVideoSearchHistory()) {
            items.add(new Pair<>(ViewType.HIST, data));
        }
        historyVisible = true;
        adapter.notifyDataSetChanged();
    }

    public void hideHistory() {
        items.clear();
        historyVisible = false;
        adapter.notifyDataSetChanged();
    }

    public boolean isHistoryVisible() {
        return historyVisible;
    }

    public final class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The cast holds because this adapter only ever builds TextView rows.
            TextView row = (TextView) view;
            if (row == null) {
                row = new TextView(parent.getContext());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setPadding(AppUtils.dpToPx(16), AppUtils.dpToPx(12), AppUtils.dpToPx(16), AppUtils.dpToPx(12));
                // Long entries stay on one line instead of wrapping.
                row.setSingleLine(true);
            }
            // Every row type shows only its text, so SUGGEST and SPOT rows look the same as
            // history rows.
            row.setText(items.get(position).second.text);
            return row;
        }
    }
}
