/*
 * Shows a list of AreaInfo entries as a grid of cells, each holding an image and a name. setData
 * replaces the contents of the inherited items list and attaches CouponGridAdapter. The adapter
 * reads items directly and fills reusable CellView instances.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.api.model.AreaInfo;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetGridView;

/**
 * クーポンエリアを画像と名前のグリッドで表示するビューです。
 */
public class CouponAreaGridView extends BottomSheetGridView<AreaInfo> {

    public static final int NONE = 0;

    public CouponGridAdapter adapter;

    public CouponAreaGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(AttributeSet attrs) {
        super.init(attrs);
        setDrawSelectorOnTop(true);
        adapter = new CouponGridAdapter();
    }

    /**
     * Copies the entries into the inherited items list rather than keeping the caller's list.
     * Setting the adapter again makes the grid rebuild all its cells from the new contents.
     */
    public void setData(List<AreaInfo> data) {
        this.items.clear();
        this.items.addAll(data);

        setAdapter(adapter);
    }

    public final class CouponGridAdapter extends BaseAdapter {

        public CouponGridAdapter() {
        }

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
            // Reuses the recycled cell when the grid passes one in, and builds a new CellView only
            // when convertView is null. Either way, every cell is refilled from items at position.
            CellView view = (CellView) convertView;
            if (view == null) {
                view = new CellView(parent.getContext());
            }

            AreaInfo areaInfo = items.get(position);

            FrescoImageHelper.setUriImage(view.imageView, areaInfo.imageUrl, null, null);
            view.nameView.setText(areaInfo.name);

            return view;
        }
    }

    /**
     * A vertical cell with its children centred horizontally. Its padding comes from dimension
     * resources, and its image and name views come from the couponareagridview_cell layout, which
     * is inflated into the cell itself.
     */
    public static final class CellView extends LinearLayout {

        public SimpleDraweeView imageView;
        public TextView nameView;

        public CellView(Context context) {
            super(context);

            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            final Resources res = getResources();
            setPadding(
                    res.getDimensionPixelSize(R.dimen.couponareagridview_cell_padding_left),
                    res.getDimensionPixelSize(R.dimen.couponareagridview_cell_padding_top),
                    res.getDimensionPixelSize(R.dimen.couponareagridview_cell_padding_right),
                    res.getDimensionPixelSize(R.dimen.couponareagridview_cell_padding_bottom)
            );

            LayoutInflater.from(getContext()).inflate(R.layout.couponareagridview_cell, this);

            imageView = (SimpleDraweeView) findViewById(R.id.image);
            nameView = (TextView) findViewById(R.id.name);
        }

    }

}
