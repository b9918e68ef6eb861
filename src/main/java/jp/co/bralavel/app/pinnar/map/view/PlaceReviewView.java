/*
 * Builds one review row for the place-detail screen: it inflates the placereviewview layout into
 * itself over a fixed background color and keeps references to its title, author, five rating-star
 * images, review text, relative time, divider line and background. It fills no data itself;
 * callers set text and toggle these public views after construction.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.PlaceDetailActivity;

/**
 * プレースレビューView
 */
public final class PlaceReviewView extends FrameLayout {

    public TextView titleView;
    public LinearLayout contentLayout;
    public TextView authorView;
    public ImageView ratingStar1View;
    public ImageView ratingStar2View;
    public ImageView ratingStar3View;
    public ImageView ratingStar4View;
    public ImageView ratingStar5View;
    public TextView reviewTextView;
    public TextView relativeTimeView;
    public View lineView;
    public View backgroundView;


    public PlaceReviewView(PlaceDetailActivity activity) {
        super(activity);

        setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.placereviewview_background));
        LayoutInflater.from(getContext()).inflate(R.layout.placereviewview, this);

        // These lookups work only after the inflate call above, since the children exist once the
        // layout is attached to this view; an id absent from the layout leaves its field null.
        contentLayout = findViewById(R.id.content);
        lineView = findViewById(R.id.line);
        titleView = findViewById(R.id.title);
        authorView = findViewById(R.id.author);
        ratingStar1View = findViewById(R.id.ratingstar1);
        ratingStar2View = findViewById(R.id.ratingstar2);
        ratingStar3View = findViewById(R.id.ratingstar3);
        ratingStar4View = findViewById(R.id.ratingstar4);
        ratingStar5View = findViewById(R.id.ratingstar5);
        reviewTextView = findViewById(R.id.reviewtext);
        relativeTimeView = findViewById(R.id.relativetime);
        backgroundView = findViewById(R.id.background);
    }



}
