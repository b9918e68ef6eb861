/*
 * Lists either places found for a keyword or the stored search keywords, with at most one request
 * per view tagged by this instance's identity hash. search builds an autocomplete URL and queues
 * it, and onSearchResponse turns the JSON predictions into PLACE rows; showHistory loads HIST rows
 * from preferences. Both paths end in setItems, which shows the view when there are rows and hides
 * it when there are none; close hides it as well. Every entry point first cancels any pending
 * request tagged for this view. items is shared with ResultAdapter and the item click listener,
 * which read it by position.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.api.model.AreaInfo;
import app.util.AnimUtil;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;

/**
 * The list under the map header while a keyword is searched: the places the keyword finds (from
 * the Google Places autocomplete service, around the given point), or, before a search, the
 * keywords searched before. A place or a history entry picked here goes to the listener. The view
 * swallows touches, so the map below does not move while the list is shown.
 */
public class SearchResultView extends FrameLayout {

    /** What a row of the list holds: a found place (PlaceData) or a history entry. */
    public enum ViewType {
        PLACE,
        HIST
    }

    public interface SearchResultListener {
        void onAreaResult(AreaInfo area);

        void onError(VolleyError error);

        void onHistorySelected(SearchHistoryData history);

        void onPlaceSelected(PlaceData place);

        void onNoResult();
    }

    private static final String AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    private static final String API_KEY = "YOUR_API_KEY";
    /** Radius in metres around the search point that the found places are biased to. */
    public static final int SEARCH_RADIUS = 50000;
    /** Key of the stored history, and how many keywords it keeps (newest first). */
    public static final String HISTORY_KEY = "map_search_history";
    public static final int HISTORY_SIZE = 5;

    /** The rows shown, each a Pair of its ViewType and its PlaceData or SearchHistoryData. */
    public final ArrayList<Pair<ViewType, Object>> items = new ArrayList<>();
    public final ListView listView;
    public final ResultAdapter adapter;
    /** Height counted above the rows when the list is sized for history rows. */
    public int scrollOffset;
    public SearchResultListener listener;

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);

        listView = new ListView(context);
        // An opaque white background keeps the map below from showing through the rows.
        listView.setBackgroundColor(0xFFFFFFFF);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));
        // WRAP_CONTENT lets the list's height follow its rows rather than fill the frame.
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOnTouchListener(new SearchResultTouchListener());
        addOnLayoutChangeListener(new SearchResultLayoutListener(this));
        // Starts hidden; setItems makes it visible only once there are rows.
        setVisibility(GONE);
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /** Shows the stored history, newest first; with no history the view stays hidden. */
    public void showHistory() {
        // A search still in flight is dropped so its response cannot later replace the history
        // rows.
        cancelRequest();
        ArrayList<Pair<ViewType, Object>> rows = new ArrayList<>();
        for (SearchHistoryData history : AppPreferences.loadList(SearchHistoryData.class, HISTORY_KEY)) {
            rows.add(new Pair<>(ViewType.HIST, history));
        }
        // An empty history gives no rows, and setItems then keeps the view GONE.
        setItems(rows);
    }

    /**
     * Looks up the places that the keyword names around location and lists them; the keyword is
     * kept in the history when something is found. No place found, or a failed request, is told
     * to the listener instead.
     */
    public void search(LatLng location, final String keyword) {
        // Only one search runs per view: the previous keyword's request is cancelled before the
        // new one is queued.
        cancelRequest();
        // appendQueryParameter percent-encodes each value, so a keyword with spaces or Japanese
        // text goes through as one input. The language falls back to "ja" when App.language is
        // null.
        Uri.Builder url = Uri.parse(AUTOCOMPLETE_URL).buildUpon()
                .appendQueryParameter("input", keyword)
                .appendQueryParameter("language", App.language != null ? App.language : "ja")
                .appendQueryParameter("key", API_KEY);
        // Without a location the request carries neither location nor radius, so no area bias is
        // sent.
        if (location != null) {
            url.appendQueryParameter("location", location.latitude + "," + location.longitude)
                    .appendQueryParameter("radius", String.valueOf(SEARCH_RADIUS));
        }
        // The keyword is captured here, so the history records the text that produced this
        // response, not whatever has been typed since. Network and HTTP failures reach the
        // listener as-is, and the list is neither shown nor hidden.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url.build().toString(), null,
                response -> onSearchResponse(keyword, response),
                error -> {
                    if (listener != null) {
                        listener.onError(error);
                    }
                });
        // The tag ties the request to this instance, so cancelRequest cancels only this view's
        // search.
        request.setTag(requestTag());
        VolleyRequests.queue().add(request);
    }

    private void onSearchResponse(String keyword, JSONObject response) {
        // The service reports its own failures in the body's status. Anything other than OK or
        // ZERO_RESULTS goes to onError as a VolleyError whose message is the status text.
        // ZERO_RESULTS falls through and, having no predictions, ends in onNoResult.
        String status = response.optString("status");
        if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
            if (listener != null) {
                listener.onError(new VolleyError(status));
            }
            return;
        }
        ArrayList<Pair<ViewType, Object>> rows = new ArrayList<>();
        JSONArray predictions = response.optJSONArray("predictions");
        // A missing predictions array and null entries are skipped rather than treated as errors.
        if (predictions != null) {
            for (int i = 0; i < predictions.length(); i++) {
                JSONObject prediction = predictions.optJSONObject(i);
                if (prediction != null) {
                    rows.add(new Pair<>(ViewType.PLACE, PlaceData.fromAutoComplete(prediction)));
                }
            }
        }
        // With no rows the list closes at once, without a fade, before onNoResult is called, and
        // the keyword is not added to the history.
        if (rows.isEmpty()) {
            close(false);
            if (listener != null) {
                listener.onNoResult();
            }
            return;
        }
        // The history is updated only after a search that found something.
        addHistory(keyword);
        setItems(rows);
    }

    /** Moves keyword to the top of the history, which keeps the newest HISTORY_SIZE keywords. */
    private static void addHistory(String keyword) {
        ArrayList<SearchHistoryData> history = AppPreferences.loadList(SearchHistoryData.class, HISTORY_KEY);
        // Example: with history [a, b, c, d, e], keyword c gives [c, a, b, d, e]; keyword f gives
        // [f, a, b, c, d, e], trimmed to [f, a, b, c, d].
        Iterator<SearchHistoryData> iterator = history.iterator();
        while (iterator.hasNext()) {
            // Matching is exact and case-sensitive, and only the first equal entry is removed.
            if (iterator.next().text.equals(keyword)) {
                iterator.remove();
                break;
            }
        }
        history.add(0, new SearchHistoryData(keyword));
        // Drops from the end, so the oldest keywords go first.
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        AppPreferences.saveList(HISTORY_KEY, history, SearchHistoryData.class);
    }

    /** Hides the list after the current touch has been handled (a picked row). */
    public void scheduleHide(final boolean animate) {
        // Posting moves close to a later pass of the main loop, so items stays intact while the
        // click handler that called this still reads it.
        post(() -> close(animate));
    }

    /** Stops a running search, empties the list and hides it, fading out when animate is set. */
    public void close(boolean animate) {
        cancelRequest();
        // Already hidden: the rows are only cleared, with no fade.
        if (getVisibility() != VISIBLE) {
            setItems(new ArrayList<>());
            return;
        }
        if (animate) {
            // Rows are cleared only in the fade's end callback, so they stay on screen while
            // fading; an empty setItems would set GONE at once.
            AnimUtil.fadeOut(this, 250L, () -> {
                setVisibility(GONE);
                setItems(new ArrayList<>());
            });
        } else {
            setVisibility(GONE);
            setItems(new ArrayList<>());
        }
    }

    private void setItems(ArrayList<Pair<ViewType, Object>> rows) {
        // items is final and read by the adapter, so it is refilled in place and then announced
        // with notifyDataSetChanged.
        items.clear();
        items.addAll(rows);
        adapter.notifyDataSetChanged();
        // fitted by the layout listener's rule, which on its own acts only when the view's bottom moves
        new SearchResultLayoutListener(this).fit();
        // Undoes any transparency a fade-out from close may have left before the view is shown
        // again.
        if (!items.isEmpty()) {
            setAlpha(1f);
            setVisibility(VISIBLE);
            // Puts the list back at its first row, so a new result set does not open at the old
            // scroll position.
            listView.setSelection(0);
        } else {
            setVisibility(GONE);
        }
        requestLayout();
    }

    private void cancelRequest() {
        VolleyRequests.cancelAll(requestTag());
    }

    private String requestTag() {
        // identityHashCode makes the tag per instance, e.g. two of these views on screen each
        // cancel only their own request.
        return "SearchResultView@" + System.identityHashCode(this);
    }

    /** Rows of the list: a place shows its name over its address, a history entry its keyword. */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row;
            // Only LinearLayouts built below are reused. getChildAt relies on their child order,
            // title first and detail second.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                // 12dp converted to pixels, e.g. 24 px at density 2.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
                TextView title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setTextColor(0xFF212121);
                row.addView(title);
                TextView detail = new TextView(context);
                detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                detail.setTextColor(0xFF757575);
                row.addView(detail);
            }
            TextView title = (TextView) row.getChildAt(0);
            TextView detail = (TextView) row.getChildAt(1);
            Pair<ViewType, Object> item = items.get(position);
            if (item.first == ViewType.PLACE) {
                PlaceData place = (PlaceData) item.second;
                title.setText(place.name);
                detail.setText(place.address);
                // Visibility is set in both branches because a recycled row may have last held the
                // other kind of item.
                detail.setVisibility(VISIBLE);
            } else {
                title.setText(((SearchHistoryData) item.second).text);
                detail.setVisibility(GONE);
            }
            return row;
        }
    }
}
