/*
 * A list for a bottom sheet that shows facility groups, each item a pair of a ViewType and a
 * group. setData fills the items with one FACILITY pair per group and, when there are at most two
 * groups, appends one INFO row with no group. The adapter picks the row kind from the pair's
 * ViewType and reports the enum ordinal as the item view type, so ListView hands back recycled
 * views only to rows of the same kind. FACILITY rows show the group's icon through Fresco and its
 * name.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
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
import jp.co.bralavel.app.pinnar.common.view.BottomSheetListView;
import app.api.model.FacilityGroup;

public class IndoorNaviFacilityListView extends BottomSheetListView<Pair<IndoorNaviFacilityListView.ViewType, FacilityGroup>> {

    public static final int DEFAULT_INDEX = 0;

    //fields
    public FacilityAdapter adapter;

    public IndoorNaviFacilityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void init(AttributeSet set) {
        super.init(set);

        // Created once here and reused by every setData call.
        this.adapter = new FacilityAdapter();
    }

    public void setData(List<FacilityGroup> facilityGroupList) {
        items.clear();
        for (FacilityGroup group : facilityGroupList) {
            items.add(Pair.create(ViewType.FACILITY, group));
        }

        // With 0, 1 or 2 groups one INFO row is appended; with 3 or more there is none, so an
        // empty group list yields a list with only the INFO row.
        if (facilityGroupList.size() <= 2) {
            // INFO rows never read the pair's second value, so null is left there.
            items.add(Pair.create(ViewType.INFO, null));
        }

        setAdapter(adapter);
    }

    public final class FacilityAdapter extends BaseAdapter {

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
            Pair<IndoorNaviFacilityListView.ViewType, FacilityGroup> t = items.get(pos);
            if(t.first == ViewType.FACILITY) {
                FacilityGroup branch = t.second;
                if (view == null) {
                    view = new FacilityRowView(parent.getContext());
                }
                // getItemViewType keeps recycled views to their own kind, so a view passed back
                // for a FACILITY row is a FacilityRowView.
                FacilityRowView r = (FacilityRowView) view;

                FrescoImageHelper.setUriImage(r.image, branch.iconImage, null, null);
                r.name.setText(branch.groupName);
            }else if(t.first == ViewType.INFO) {
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.indoornavifacilitylistview_row_info, parent, false);

                    // Padding is picked only when the info row is first inflated; a recycled info
                    // view keeps it.
                    Resources resources = parent.getContext().getResources();
                    int paddingTop = resources.getDimensionPixelSize(R.dimen.indoornavifacilitylistview_row_info_padding_top_2);
                     // A count of 2 means one group plus the info row and uses padding_top_1; 1
                     // (no groups) or 3 (two groups) uses padding_top_2.
                     if(getCount()==2){
                        paddingTop = resources.getDimensionPixelSize(R.dimen.indoornavifacilitylistview_row_info_padding_top_1);
                     }
                    view.setPadding(0, paddingTop, 0, 0);
                }
            }
            return view;
        }

        @Override
        public final int getViewTypeCount() {
            // Two kinds, and getItemViewType returns ordinals 0 and 1, which stay inside the range
            // ListView requires.
            return ViewType.values().length;
        }

        @Override
        public final int getItemViewType(int pos) {
            return items.get(pos).first.ordinal();
        }
    }

    /**
     * A horizontal, vertically centered row with padding from dimension resources, filled by
     * inflating its layout into itself and then looking up its image and name views.
     */
    public static final class FacilityRowView extends LinearLayout {
        public SimpleDraweeView image;
        public TextView name;

        public FacilityRowView(Context context) {
            super(context);

            setBackgroundResource(R.drawable.indoornavifacilitylistview_row_background);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            Resources resources = this.getResources();
            setPadding(resources.getDimensionPixelSize(R.dimen.indoornavifacilitylistview_row_padding_left),
                    resources.getDimensionPixelSize(R.dimen.indoornavifacilitylistview_row_padding_top),
                    resources.getDimensionPixelSize(R.dimen.indoornavifacilitylistview_row_padding_right),
                    resources.getDimensionPixelSize(R.dimen.indoornavifacilitylistview_row_padding_bottom));

            LayoutInflater.from(getContext()).inflate(R.layout.indoornavifacilitylistview_row, this);

            image = (SimpleDraweeView) findViewById(R.id.image);
            name = (TextView) findViewById(R.id.name);
        }
    }

    /**
     * Ordinals are used as item view types, so reordering or adding constants changes the numbers
     * the adapter reports.
     */
    public enum ViewType {
            FACILITY,
            INFO ;
    }

}
