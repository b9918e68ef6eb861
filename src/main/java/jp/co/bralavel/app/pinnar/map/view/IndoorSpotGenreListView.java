/*
 * A bottom sheet list of genres shown by name. setData replaces the items with the given genres,
 * keeping their order and any duplicates, and attaches the one adapter made in init. The adapter
 * has a single row kind, so it reuses any recycled GenreRowView and only resets its text. Each row
 * is one line of text that is cut with an ellipsis at the end when too long.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import androidx.core.content.ContextCompat;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetListView;
import app.api.model.Genre2;

public class IndoorSpotGenreListView extends BottomSheetListView<Genre2> {

    public static final int DEFAULT_INDEX = 0;

    //fields
    public GenreListAdapter adapter;

    public IndoorSpotGenreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(AttributeSet set) {
        super.init(set);

        // Created once and reused by every setData call.
        this.adapter = new GenreListAdapter();
    }

    public void setData(List<Genre2> genreList) {
        // Earlier items are dropped before the new genres are added, so calls replace the list
        // rather than append.
        items.clear();
        items.addAll(genreList);
        setAdapter(adapter);
    }

    public final class GenreListAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public final long getItemId(int pos) {
            return pos;
        }

        @Override
        public final View getView(int pos, View view, ViewGroup parent) {
            Genre2 t = items.get(pos);
            // Only one row kind exists, so any recycled view is a GenreRowView and just gets new
            // text.
            if (view == null) {
                view = new GenreRowView(parent.getContext());
            }
            GenreRowView r = (GenreRowView) view;
            r.setText(t.genreName);
            return view;
        }
    }

    public static final class GenreRowView extends AppCompatTextView {

        public GenreRowView(Context context) {
            // Passing null attributes means all styling comes from the calls below, not from XML.
            super(context, null);

            Resources resources = getResources();
            setPadding(resources.getDimensionPixelSize(R.dimen.indoorspotgenrelistview_row_padding_left),
                    resources.getDimensionPixelSize(R.dimen.indoorspotgenrelistview_row_padding_top),
                    resources.getDimensionPixelSize(R.dimen.indoorspotgenrelistview_row_padding_right),
                    resources.getDimensionPixelSize(R.dimen.indoorspotgenrelistview_row_padding_bottom));
            // With one line and TruncateAt.END, a name longer than the row is shown cut off with
            // an ellipsis at its end.
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
            // The dimension is already in pixels, so the size is set in px units to avoid scaling
            // it twice.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.indoorspotgenrelistview_row_textsize));
            setTextColor(ContextCompat.getColor(getContext(), R.color.indoorspotgenrelistview_row_textcolor));
            setVerticalScrollBarEnabled(true);
        }
    }
}
