/*
 * Hosts a genre icon grid in a bottom sheet and controls when the grid has data. initAttributes
 * inflates the sheet's layout, then wires the grid to an OutdoorSpotGenreSelectListener and back
 * to this sheet. showGenres fills the grid's items in a fixed order, attaches the adapter and
 * leaves the sheet INVISIBLE before handing r to AppUtils.runOnNextLayout. onHidden empties the
 * items and detaches the adapter again.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetLayout;
import app.util.AppUtils;

public class OutdoorSpotGenreBottomSheetLayout extends BottomSheetLayout {
    public Listener listener;

    public OutdoorSpotGenreGridView gridView;

    public OutdoorSpotGenreBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.outdoorspotgenrebottomsheetlayout,
                                                  this);

        // findViewById works here only because the layout was inflated into this view just above.
        gridView = findViewById(R.id.outdoorspotgenregridview);
        gridView.setListener(new OutdoorSpotGenreSelectListener(this));

        gridView.setBottomSheetLayout(this);
    }

    @Override
    public final void onHidden() {
        // Clears the items and detaches the adapter while hidden; showGenres refills both.
        gridView.items.clear();
        gridView.setAdapter(null);
    }

    @Override
    public final void show(boolean animate) {
        super.show(animate);
    }

    /**
     * The order of the adds is the order the cells appear in the grid.
     */
    public final void showGenres(Runnable r) {
        gridView.items.clear();
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.TRAIN_STATION);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.RESTAURANT);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.VIDEO);

        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.BUS_STOP);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.CAFE);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.BAR);

        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.SHOPPING);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.HOSPITAL);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.HOTEL);

        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.ATM);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.CONVENIENCE_STORE);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.TAXI_STAND);

        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.LEISURE);
        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.ELECTRONIC_SHOP);

        gridView.items.add(OutdoorSpotGenreGridView.OutdoorSpotGenre.NIGHT_CLUB);

        // The adapter is attached only after all items are added.
        gridView.setAdapter(gridView.adapter);
        // INVISIBLE keeps the sheet in layout without drawing it.
        setVisibility(View.INVISIBLE);

        AppUtils.runOnNextLayout(this, r);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
