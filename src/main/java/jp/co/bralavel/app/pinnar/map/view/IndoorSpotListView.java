/*
 * Shows a list of CouponDetail spots in a RecyclerView inside a vertical panel. Modes 0 and 2 show
 * plain place rows, while mode 1 shows shop rows grouped under first-letter headers. The mode
 * comes from the view's styled attribute at index 0 and is fixed at construction. setSpots copies
 * the spots, rebuildItems flattens them into ListItem rows, and SpotAdapter creates and binds one
 * row view per ListItem view type. updateVisibleDistances refreshes only on-screen rows and
 * reposts a task through the handler while the list scrolls, so setHandler must be called before
 * it or reset runs.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.RoundedTextView;
import app.listeners.MapClickListener;
import app.listeners.NavigationClickListener;
import app.callback.MarkerSource;
import app.api.model.CouponDetail;
import app.api.model.Facility;
import app.api.model.Genre2;
import app.indoor.intro.DeferredActivityTask;
import app.util.AnimUtil;
import app.util.AppUtils;

public class IndoorSpotListView extends LinearLayout {
                               public static final int DEFAULT_VALUE = 0 ;
                       public Listener listener;

                       public HandlerWrapper handler;
                       public Genre2 facility;
              /**
               * Sort order last given to setSpots; it picks the order label text.
               */
              public PinnarApiHelper.IndoorNaviSpotOrder order;
                       /**
                        * True once setSpots has run and set back to false by reset;
                        * updateVisibleDistances does nothing while it is false.
                        */
                       public boolean loaded;
                       /**
                        * Layout mode from the styled attribute: 0 and 2 give place rows, and 1
                        * gives shop rows with letter headers. The two header views also depend on
                        * it, and mode 2 shows neither.
                        */
                       public int mode = 0;
                       /**
                        * When true, rebuildItems walks spots from last to first, so the header
                        * grouping follows the reversed order.
                        */
                       public boolean reversed = false;
                       /**
                        * Spots as given to setSpots, in their given order; items is derived from
                        * it.
                        */
                       public final ArrayList<CouponDetail> spots = new ArrayList<>();
                       /**
                        * Flattened rows read by SpotAdapter: one per spot plus, in mode 1, a
                        * header row before each new first letter.
                        */
                       public final ArrayList<ListItem> items = new ArrayList<>();
                       public RoundedTextView orderLabel;
                       public RecyclerView recyclerView;
                       public Facility facilityData;
                       public LinearLayoutManager layoutManager;
                       // One instance, so a pending retry can be removed again.
                       public final Runnable updateDistancesTask = new DeferredActivityTask(this, 2);
                       public SpotAdapter adapter;

                      public IndoorSpotListView(Context context, AttributeSet attrs) {
                       super(context, attrs);
                       TypedArray a = getContext().obtainStyledAttributes(attrs,
                                                                         R.styleable.IndoorSpotListView);
                       // Reads attribute index 0 of the styleable; with no value set the view
                       // falls back to mode 0.
                       mode = a.getInt(0,
                                       0);
                       // The TypedArray is recycled only after mode has been read from it.
                       a.recycle();

                       setOrientation(VERTICAL);
                       setBackgroundColor(ContextCompat.getColor(getContext(), R.color.indoorspotlistview_background));

                       // Inflates into this view, which must happen before the findViewById calls
                       // below.
                       LayoutInflater.from(getContext()).inflate(R.layout.indoorspotlistview, this);
                       orderLabel = findViewById(R.id.order);
                       recyclerView = findViewById(R.id.recyclerview);

                       AppUtils.setSafeClickListener(orderLabel, new MapClickListener(this, 3));
                       layoutManager = new LinearLayoutManager(getContext());
                       recyclerView.setLayoutManager(layoutManager);
                       recyclerView.setHasFixedSize(true);

                       // Starts hidden; showList makes it visible.
                       setVisibility(View.GONE);
                       // The adapter is not attached here; rebuildItems attaches it the first time
                       // it runs.
                       adapter = new SpotAdapter();

                       // Row dividers are added only in indexed mode.
                       if (mode == 1) {
                       recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
                       }

                       // Each header view is shown only for its own mode, so in mode 2 both are
                       // gone.
                       findViewById(R.id.normal_head).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
                       findViewById(R.id.indexed_head).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);

                       if (mode == 1) {
                       recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textcolor_white));
                       }

                       AppUtils.setSafeClickListener((Button)findViewById(R.id.index), new NavigationClickListener(this, 4));
                      }

               @SuppressLint("ClickableViewAccessibility")
               @Override
               public final boolean onTouchEvent(MotionEvent event) {
               return true;
               }

               /**
                * Empties the list and cancels any pending distance task. setSpots sets loaded to
                * true, so loaded is cleared only after that call. The null genre and order also
                * leave the order label blank. The handler must already be set.
                */
               public final void reset() {
               setSpots(null, Collections.emptyList(), null);
               loaded = false;
               handler.removeCallback(updateDistancesTask);
               }

               /**
                * When already gone, it only resets. Otherwise it either fades out over 250 ms with
                * a MarkerSource callback, without calling reset here, or hides and resets at once.
                */
               public final void hideList(boolean alphaAnim) {
               if (getVisibility() == View.GONE) {
               reset();
               return;
               }

               if (alphaAnim) {
               AnimUtil.fadeOut(this, 250, new MarkerSource(this, 5));
               } else {
               setVisibility(View.GONE);
               reset();
               }
               }

               public void setHandler(HandlerWrapper handler) {
               this.handler = handler;
               }

               public void setIndoorNaviFacilityData(Facility facilityData) {
               this.facilityData = facilityData;
               }

               public void setListener(Listener listener) {
               this.listener = listener;
               }

               /**
                * Replaces the shown spots and rebuilds the rows. spots must not be null because it
                * is passed to addAll. Its elements are copied into this.spots, so later changes to
                * the caller's list are not seen. Null or any order other than NEAR and NAME leaves
                * the label empty.
                */
               public final void setSpots(Genre2 genre, List<CouponDetail> spots, PinnarApiHelper.IndoorNaviSpotOrder order) {
               this.facility = genre;
               this.order = order;

               this.spots.clear();
               this.spots.addAll(spots);
               rebuildItems();
               loaded = true;

               if (order == PinnarApiHelper.IndoorNaviSpotOrder.NEAR) {
               orderLabel.setText(R.string.indoorspotlistview_order_near);
               } else if (order == PinnarApiHelper.IndoorNaviSpotOrder.NAME) {
               orderLabel.setText(R.string.indoorspotlistview_order_name);
               } else {
               orderLabel.setText("");
               }
               }

               /**
                * Acts only when the panel is not already visible; it then shows the panel and
                * fades alpha from 0 to 1 over 250 ms.
                */
               public final void showList() {
               if (getVisibility() != View.VISIBLE) {
               setVisibility(View.VISIBLE);
               setAlpha(1);
               AnimUtil.fadeAlpha(this, 0f, 1f, 250);
               }
               }

               /**
                * Refreshes only the rows now on screen. While the list is scrolling or settling,
                * it removes any pending updateDistancesTask and posts it again 250 ms later, so at
                * most one copy is queued and the refresh waits until scrolling stops.
                */
               public final void updateVisibleDistances() {
               if (!loaded) {
               return;
               }

               if (!(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
               handler.removeCallback(updateDistancesTask);
               handler.postDelayed(updateDistancesTask, 250);
               return;
               }

               int first = layoutManager.findFirstVisibleItemPosition();
               int last = layoutManager.findLastVisibleItemPosition();
               // For example, a first visible position of 3 and a last of 7 give a count of 7 - 3
               // + 1 = 5 rows from position 3. SpotAdapter does not override the payload form of
               // onBindViewHolder, so these rows are fully rebound.
               adapter.notifyItemRangeChanged(first, (last - first) + 1, "PAYLOAD_UPDATE_DISTANCE_AND_WALKTIME");
               }

               // In indexed mode a header item is inserted whenever the first letter of the spot name changes.
               public final void rebuildItems() {
               // Called by setSpots; items is rebuilt from scratch each time.
               items.clear();
               CouponDetail spot;

               if (!reversed) {
               // The previous header key starts empty, so the first spot with a non-empty name
               // always gets a header.
               String currentIndexChar = "";

               for (CouponDetail spot1: spots) {
               if (mode == 0 || mode == 2) {
               items.add(new ListItem(0, spot1));
               } else {
               String nextIndexChar;
               if (TextUtils.isEmpty(spot1.name)) {
               nextIndexChar = "";
               } else {
               // The header key is the first character of the name in upper case, so names
               // starting with a and A share one header.
               nextIndexChar = spot1.name.substring(0, 1).toUpperCase();
               }

               // A header is added only when the key is non-empty and differs from the previous
               // key. For example, names apple, Avocado, an empty name and banana give: header A,
               // apple, Avocado, the unnamed row, header B, banana. Keys are compared only with
               // the previous one, so an unsorted list such as A, B, A repeats the A header.
               if (currentIndexChar != null && nextIndexChar.compareTo(currentIndexChar) != 0 && !TextUtils.isEmpty(nextIndexChar)) {
               items.add(new ListItem(nextIndexChar));
               }

               items.add(new ListItem(1, spot1));
               // A spot with an empty name keeps the previous key, so the next named spot with
               // that same letter gets no new header.
               currentIndexChar = TextUtils.isEmpty(spot1.name) ? currentIndexChar : spot1.name.substring(0, 1).toUpperCase();
               }
               }
               } else {
                       String currentIndexChar2 = "";

                       // Same grouping as above, walking spots from the end so headers follow the
                       // reversed order.
                       for(int i = spots.size() - 1; i >= 0; --i) {
                       spot = spots.get(i);
                       if (mode != 0 && mode != 2) {
                       String nextIndexChar;
               if (TextUtils.isEmpty(spot.name)) {
               nextIndexChar = "";
               } else {
               nextIndexChar = spot.name.substring(0, 1).toUpperCase();
               }

               if (currentIndexChar2 != null && nextIndexChar.compareTo(currentIndexChar2) != 0 && !TextUtils.isEmpty(nextIndexChar)) {
               items.add(new ListItem(nextIndexChar));
               }

               items.add(new ListItem(1, spot));
               currentIndexChar2 = TextUtils.isEmpty(spot.name) ? currentIndexChar2 : spot.name.substring(0, 1).toUpperCase();
               } else {
               items.add(new ListItem(0, spot));
               }
               }
               }

               // When the adapter is attached and the view is shown, rows are refreshed in place.
               // Otherwise setAdapter attaches the adapter, which also reloads all rows.
               if (recyclerView.getAdapter() != null && isShown()) {
               adapter.notifyDataSetChanged();
               } else {
               recyclerView.setAdapter(adapter);
               }
               }
              /**
               * Callbacks for the owner of this view, set through setListener.
               */
              public interface Listener {
              void onOrderChanged(Genre2 facility, PinnarApiHelper.IndoorNaviSpotOrder order);

              void onSpotClick(CouponDetail spot);
              }
              /**
               * Binds items by view type: 0 to a PlaceView, 1 to a ShopItemView and 2 to an
               * IndexItemView header.
               */
              public final class SpotAdapter extends RecyclerView.Adapter {
               public final IndoorSpotListView listView = IndoorSpotListView.this;

               @Override
               public final int getItemCount() {
               return items.size();
               }

               @Override
               public final int getItemViewType(int position) {
               return items.get(position).viewType;
               }

               @Override
               public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
               int viewType = getItemViewType(position);
               View view = holder.itemView;

               if (viewType == 0) {
                       // Place rows receive the current facilityData each time they are bound.
                       CouponDetail spot = items.get(position).spot;
                       ((PlaceView)view).setIndoorNaviFacilityData(facilityData);
                       ((PlaceView)view).setData(PlaceData.valueOf(spot));
                       ((PlaceView)view).setListener(new PlaceSelectListener(this, spot));
               } else if (viewType == 1) {
               CouponDetail spot = items.get(position).spot;
               ((ShopItemView)view).setData(PlaceData.valueOf(spot));
               ((ShopItemView)view).setListener(new ShopSelectListener(this, spot));
               } else if (viewType == 2) {
               String header = items.get(position).header;
               ((IndexItemView)view).setData(header);
               }
               }

               @Override
               public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                       LinearLayout layout;
               // Any view type other than 0 or 1 is built as a header row.
               if (viewType == 0) {
               layout = new PlaceView(parent.getContext());
               } else if (viewType == 1) {
               layout = new ShopItemView(parent.getContext());
               } else {
               layout = new IndexItemView(parent.getContext());
               }

               // Rows span the list width and size their height to their content.
               layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
               return new ViewHolder(layout);
               }

               public final class ViewHolder extends RecyclerView.ViewHolder {
               public ViewHolder(LinearLayout layout) {
               super(layout);
               }
               }
              }
              /**
               * One row of the list: viewType 0 or 1 for a spot row with a null header, or 2 for a
               * header row whose spot stays null.
               */
              public static final class ListItem {
              public final int viewType;
              public CouponDetail spot;
              public String header;

              public ListItem(int viewType, CouponDetail spot) {
              this.viewType = viewType;
              this.spot = spot;
              }

              public ListItem(String headerText) {
              viewType = 2;
              header = headerText;
              }
              }
}
