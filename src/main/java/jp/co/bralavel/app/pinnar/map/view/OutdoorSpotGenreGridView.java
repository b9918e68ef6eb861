/*
 * Shows outdoor spot genres as a grid of icon cells inside a bottom sheet. For each genre,
 * OutdoorSpotGenre holds string resources for a comma-separated genre list and a title, plus
 * optional and, or and not lists. It also holds an icon resource and a value string that toString
 * returns and findGenre matches. GenreAdapter reads the grid's items list, which its owner fills,
 * and draws each entry as a GenreCell showing that genre's icon. init only creates the adapter;
 * the owner attaches it with setAdapter.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView;

public class OutdoorSpotGenreGridView extends BottomSheetGridView<OutdoorSpotGenreGridView.OutdoorSpotGenre> {
    public static final int DEFAULT_VALUE = 0 ;
    public GenreAdapter adapter;

    public OutdoorSpotGenreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(AttributeSet attrs) {
        super.init(attrs);

        // The press selector is drawn on top of the icon cells rather than behind them.
        setDrawSelectorOnTop(true);

        adapter = new GenreAdapter();
    }

    /**
     * Each constant passes string resource ids, an icon resource id and a value string. The
     * seven-argument form adds and, or and not resource ids, where -1 means that list is absent.
     */
    public enum OutdoorSpotGenre {
        TRAIN_STATION(R.string.outdoor_spot_genre_train_station, R.string.mapoutdoorheaderspotdetailview_train_station,
                2131231344, "電車"),
        RESTAURANT(R.string.outdoor_spot_genre_restaurant, R.string.mapoutdoorheaderspotdetailview_restaurant,
                2131231341, "レストラン"),
        VIDEO(R.string.outdoor_spot_genre_video, R.string.video,
                2131231345, "動画"),
        /**
         * BUS_STOP has or and not lists but no and list.
         */
        BUS_STOP(R.string.outdoor_spot_genre_bus_stop, R.string.mapoutdoorheaderspotdetailview_bus_stop,
                2131231332, "バス", -1, R.string.outdoor_spot_genre_bus_stop_or, R.string.outdoor_spot_genre_bus_stop_not),
        CAFE(R.string.outdoor_spot_genre_cafe, R.string.mapoutdoorheaderspotdetailview_cafe,
                2131231333, "カフェ"),
        BAR(R.string.outdoor_spot_genre_bar, R.string.mapoutdoorheaderspotdetailview_bar,
                2131231331, "バー"),
        /**
         * SHOPPING has only an and list.
         */
        SHOPPING(R.string.outdoor_spot_genre_shopping, R.string.mapoutdoorheaderspotdetailview_shopping,
                2131231342, "買い物", R.string.outdoor_spot_genre_shopping_and, -1, -1),
        HOSPITAL(R.string.outdoor_spot_genre_hospital, R.string.mapoutdoorheaderspotdetailview_hospital,
                2131231336, "病院"),
        HOTEL(R.string.outdoor_spot_genre_hotel, R.string.mapoutdoorheaderspotdetailview_hotel,
                2131231337, "ホテル"),
        ATM(R.string.outdoor_spot_genre_atm, R.string.mapoutdoorheaderspotdetailview_atm,
                2131231330, "ATM"),
        CONVENIENCE_STORE(R.string.outdoor_spot_genre_convenience_store, R.string.mapoutdoorheaderspotdetailview_convenience_store,
                2131231334, "コンビニ"),
        TAXI_STAND(R.string.outdoor_spot_genre_taxi_stand, R.string.mapoutdoorheaderspotdetailview_taxi_stand,
                2131231343, "タクシー"),
        LEISURE(R.string.outdoor_spot_genre_leisure, R.string.mapoutdoorheaderspotdetailview_leisure,
                2131231338, "レジャー"),
        MUSEUM(R.string.outdoor_spot_genre_museum, R.string.mapoutdoorheaderspotdetailview_museum,
                2131231339, "美術館"),
        ELECTRONIC_SHOP(R.string.outdoor_spot_genre_electronic_shop, R.string.mapoutdoorheaderspotdetailview_electronic_shop,
                2131231335, "家電"),
        NIGHT_CLUB(R.string.outdoor_spot_genre_night_club, R.string.mapoutdoorheaderspotdetailview_night_club,
                2131231340, "ナイトクラブ");

        private final int mGenreResId;
        private final int mTitleResId;
        private final int mIconResId;
        private final String mValue;
        private final int mAndResId;
        private final int mOrResId;
        private final int mNotResId;

        /**
         * Four-argument form: no and, or or not lists, so their getters return null.
         */
        OutdoorSpotGenre(int genreResId, int titleResId, int iconResId, String value) {
            this.mGenreResId = genreResId;
            this.mTitleResId = titleResId;
            this.mIconResId = iconResId;
            this.mValue = value;
            this.mAndResId = -1;
            this.mOrResId = -1;
            this.mNotResId = -1;
        }

        OutdoorSpotGenre(int genreResId, int titleResId, int iconResId, String value,
                         int andResId, int orResId, int notResId) {
            this.mGenreResId = genreResId;
            this.mTitleResId = titleResId;
            this.mIconResId = iconResId;
            this.mValue = value;
            this.mAndResId = andResId;
            this.mOrResId = orResId;
            this.mNotResId = notResId;
        }

        public final int getIconResId() {
            return this.mIconResId;
        }

        public final String getTitle(Context context) {
            return context.getString(this.mTitleResId);
        }

        /**
         * Splits the resource text on commas, so text x,y gives {x, y}; String.split drops
         * trailing empty parts.
         */
        public final String[] getGenre(Context context) {
            return context.getString(this.mGenreResId).split(",");
        }

        /**
         * Returns null, not an empty array, when the genre has no and list, so callers must check
         * for it.
         */
        public final String[] getAndStrings(Context context) {
            return (this.mAndResId == -1) ? null : context.getString(this.mAndResId).split(",");
        }

        /**
         * Same null rule as getAndStrings, for the or list.
         */
        public final String[] getOrStrings(Context context) {
            return (this.mOrResId == -1) ? null : context.getString(this.mOrResId).split(",");
        }

        /**
         * Same null rule, for the not list.
         */
        public final String[] getNotStrings(Context context) {
            return (this.mNotResId == -1) ? null : context.getString(this.mNotResId).split(",");
        }

        @Override
        public final String toString() {
            return this.mValue;
        }

        /**
         * Compares value with each listed genre's value string by exact equals and returns the
         * first match. A null or unknown value gives null. The value strings all differ, so the
         * search order does not change the result.
         */
        public static OutdoorSpotGenre findGenre(String value) {
            OutdoorSpotGenre[] genres;
            int count = (genres = new OutdoorSpotGenre[]{TRAIN_STATION, BUS_STOP, RESTAURANT,
                    CAFE, BAR, SHOPPING, HOSPITAL, HOTEL, ATM, CONVENIENCE_STORE,
                    TAXI_STAND, LEISURE, MUSEUM, ELECTRONIC_SHOP, NIGHT_CLUB}).length;

            for(int i = 0; i < count; ++i) {
                OutdoorSpotGenre genre = genres[i];
                if (genre.mValue.equals(value)) {
                    return genre;
                }
            }

            return null;
        }
    }

    /**
     * Serves the grid's items list, and positions double as item ids.
     */
    public final class GenreAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long)position;
        }

        @Override
        public final View getView(int pos, View cell, ViewGroup parent) {
            OutdoorSpotGenreGridView.GenreCell genreCell;
            // A recycled cell is reused by casting, which holds because this adapter only ever
            // creates GenreCells.
            if (cell == null) {
                genreCell = new OutdoorSpotGenreGridView.GenreCell(parent.getContext());
            } else {
                genreCell = (OutdoorSpotGenreGridView.GenreCell)cell;
            }

            // Only the icon is set; the cell shows no title.
            genreCell.setImageResource(items.get(pos).getIconResId());
            return genreCell;
        }
    }

    /**
     * Image cell with top and bottom padding from dimension resources and none at the sides.
     */
    public static final class GenreCell extends androidx.appcompat.widget.AppCompatImageView {
        public GenreCell(Context context) {
            super(context, null);

            Resources res = getResources();
            setPadding(0, res.getDimensionPixelSize(R.dimen.outdoorspotgenregridview_cell_padding_top),
                    0, res.getDimensionPixelSize(R.dimen.outdoorspotgenregridview_cell_padding_bottom));
        }
    }
}
