/*
 * Displays the top-level indoor genres as a three-column grid of image-and-name cells, with one
 * extra cell for the shop list placed first. setData rebuilds the inherited items list and
 * reattaches the adapter, which reads that list directly for its count, items and cells. The extra
 * cell is a Genre2 marked only by its name "shopList"; getView checks that name to swap in a fixed
 * icon and label.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView;
import app.api.model.Genre2;

public final class IndoorSpotRootGenreGridView extends BottomSheetGridView<Genre2> {
    /**
     * Created in init, so it exists before setData attaches it.
     */
    public Adapter2 adapter;

    public IndoorSpotRootGenreGridView(Context context) {
        super(context);
    }

    @Override // jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView
    public final void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        Resources resources = getResources();
        setPadding(resources.getDimensionPixelSize(R.dimen.indoorspotrootgenregridview_padding_left), resources.getDimensionPixelSize(R.dimen.indoorspotrootgenregridview_padding_top), resources.getDimensionPixelSize(R.dimen.indoorspotrootgenregridview_padding_right), resources.getDimensionPixelSize(R.dimen.indoorspotrootgenregridview_padding_bottom));
        setSelector(17170445);
        setNumColumns(3);
        setStretchMode(2);
        setHorizontalSpacing(resources.getDimensionPixelSize(R.dimen.indoorspotrootgenregridview_horizontal_spacing));
        setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.indoorspotrootgenregridview_vertical_spacing));
        setClipToPadding(false);
        setScrollBarStyle(33554432);
        // Built once; each setData call reattaches this same instance.
        this.adapter = new Adapter2();
    }

    public void setData(List<Genre2> list) {
        // The first cell is the fixed shop list entry
        Genre2 genre2 = new Genre2();
        genre2.genreName = "shopList";
        // Clearing first makes repeated calls replace the cells rather than append to them.
        // Example: five genres give six cells, with the shop entry at position 0 and the genres at
        // 1 to 5.
        this.items.clear();
        this.items.add(genre2);
        this.items.addAll(list);
        // Setting the adapter again makes the grid rebuild from the new items.
        setAdapter(this.adapter);
    }

    public final class Adapter2 extends BaseAdapter {
        @Override // android.widget.Adapter
        public final long getItemId(int i) {
            // The position doubles as the id, so ids do not follow a genre across setData calls.
            return i;
        }

        Adapter2() {
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            // After setData this is one more than the number of genres given, counting the shop
            // entry.
            return items.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i) {
            return (Genre2) items.get(i);
        }

        @Override // android.widget.Adapter
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled cell is reused as given; only a null convertView creates a new CellView.
            CellView cellView = (CellView) view;
            if (cellView == null) {
                cellView = new CellView(viewGroup.getContext());
            }
            Genre2 genre2 = (Genre2) items.get(i);
            // The image and name are set for every cell first, then replaced for the shop entry; a
            // real genre named "shopList" would also be shown as the shop cell.
            FrescoImageHelper.setUriImage(cellView.image, genre2.genreImage, null, null);
            cellView.nameText.setText(genre2.genreName);
            if (genre2.genreName.equals("shopList")) {
                // Shop icon drawable
                FrescoImageHelper.setResourceImage(cellView.image, 2131230857, null);
                cellView.nameText.setText(R.string.indoor_stores);
            }
            return cellView;
        }
    }

    public static final class CellView extends LinearLayout {
        public SimpleDraweeView image;
        public TextView nameText;

        /**
         * Inflates the cell layout into itself and keeps its image and name views for getView.
         */
        public CellView(Context context) {
            super(context);
            setOrientation(1);
            setGravity(1);
            LayoutInflater.from(getContext()).inflate(R.layout.indoorspotrootgenregridview_cell, (ViewGroup) this, true);
            this.image = (SimpleDraweeView) findViewById(R.id.image);
            this.nameText = (TextView) findViewById(R.id.name);
        }
    }
}
