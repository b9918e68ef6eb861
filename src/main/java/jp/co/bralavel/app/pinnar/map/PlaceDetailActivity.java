/*
 * Shows a Google place in a single RecyclerView. onCreate reads the PlaceData extra and asks
 * PlacesHelper for the basic details with a PlaceDetailsCallback. The rows come from items, and
 * the adapter maps each pair's ViewType to a row view. placeInfo and contactReviews fill the
 * content row whenever it binds, so the row can be bound before, between or after the two
 * requests; contentView holds the last content row the adapter made.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.googleapi.PlacesHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceDetails;
import jp.co.bralavel.app.pinnar.map.view.PlaceContentView;
import jp.co.bralavel.app.pinnar.map.view.PlaceReviewView;

/**
 * Detail of a Google place: a content row (photos, name, address, contact, hours), then one row
 * per review. The basic details come first ({@link PlaceDetailsCallback}), the contact data and
 * reviews in a second request ({@link PlaceReviewsCallback}).
 */
public class PlaceDetailActivity extends PinnarBaseActivity {

    /**
     * Each value's ordinal is the RecyclerView view type; getItemViewType and onCreateViewHolder
     * both go through ordinal(), which keeps the two in step.
     */
    public enum ViewType {
        CONTENT, REVIEW
    }

    /** The place as the caller passed it. */
    public PlaceData placeData;
    /** The basic details, once loaded. */
    public PlaceDetails placeInfo;
    /** The contact data and reviews, once loaded. */
    public PlaceDetails contactReviews;
    /** The rows of the list: the content row, then the reviews. */
    public final ArrayList<Pair<ViewType, Object>> items = new ArrayList<>();
    public RecyclerView listView;
    /** The content row's view, once the list has made it. */
    public PlaceContentView contentView;

    public static void start(Context context, PlaceData placeData) {
        context.startActivity(new Intent(context, PlaceDetailActivity.class)
                .putExtra("EXTRA_PLACEDATA", placeData));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeData = (PlaceData) getIntent().getSerializableExtra("EXTRA_PLACEDATA");
        // Without the extra the screen closes before any request is sent.
        if (placeData == null) {
            finish();
            return;
        }
        listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(listView);

        showLoading();
        PlacesHelper.fetchDetails(toString(), placeData.place_id, PlacesHelper.DetailsField.BASIC,
                new PlaceDetailsCallback(this));
    }

    /** Shows the progress while the reviews load; {@link PlaceReviewsCallback} hides it. */
    public final void showReviewLoading() {
        showLoading();
    }

    /** The list's adapter: the content row and the review rows of {@link #items}. */
    public final class PlaceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final PlaceDetailActivity activity = PlaceDetailActivity.this;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a CONTENT row gives 0 and a REVIEW row gives 1.
            return items.get(position).first.ordinal();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewGroup view;
            if (viewType == ViewType.CONTENT.ordinal()) {
                // The view made for the content row is also kept in contentView; if the list makes
                // a second one, the field points at the newest.
                contentView = new PlaceContentView(PlaceDetailActivity.this);
                // The header listener gets this adapter, which reaches the activity through its
                // activity field.
                contentView.setListener(new PlaceDetailHeaderListener(this));
                view = contentView;
            } else {
                view = new PlaceReviewView(PlaceDetailActivity.this);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Pair<ViewType, Object> item = items.get(position);
            if (item.first == ViewType.CONTENT) {
                PlaceContentView view = (PlaceContentView) holder.itemView;
                // Each half is set only once it has loaded. Binding before either request ends
                // leaves the row as it was made, and a later rebind adds whatever has arrived
                // since.
                if (placeInfo != null) {
                    view.setData(placeInfo);
                }
                if (contactReviews != null) {
                    view.setContactAndReview(contactReviews);
                }
            } else {
                // Review rows carry a PlaceReview as the pair's second value.
                PlaceDetails.PlaceReview review = (PlaceDetails.PlaceReview) item.second;
                PlaceReviewView view = (PlaceReviewView) holder.itemView;
                view.authorView.setText(review.authorName);
                view.reviewTextView.setText(review.text);
                view.relativeTimeView.setText(review.relativeTime);
                android.widget.ImageView[] stars = {view.ratingStar1View, view.ratingStar2View,
                        view.ratingStar3View, view.ratingStar4View, view.ratingStar5View};
                // A star is selected while its index is below the rating. A rating of 3 selects
                // stars 1 to 3 and leaves 4 and 5 unselected; 0 selects none, and 5 or more
                // selects all.
                for (int i = 0; i < stars.length; i++) {
                    stars[i].setSelected(i < review.rating);
                }
            }
        }
    }
}
