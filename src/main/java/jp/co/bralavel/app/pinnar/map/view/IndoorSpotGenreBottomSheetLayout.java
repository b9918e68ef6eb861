/*
 * A bottom sheet that shows a stack of genre pages in a ViewPager2, one page per entry in
 * genreStack. Entry 0 becomes a root genre grid and every later entry a genre view, and each entry
 * is read as a pair of a genre and its child genres. Swiping is turned off, so pages change only
 * through code that edits the stack; popLast drops the top page and never the root. When hidden,
 * the stack is cleared and the pager's adapter detached.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.BottomSheetLayout;
import app.api.model.Genre2;
import app.util.AnimUtil;

public class IndoorSpotGenreBottomSheetLayout extends BottomSheetLayout {

    public static final int DEFAULT_INDEX = 0;
    public ViewPager2 pager;
    public GenreSelectListener listener;
    public List<Genre2> rootGenres;

    public ArrayList genreStack;

    public GenreAdapter adapter;

    //constructor
    public IndoorSpotGenreBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.indoorspotgenrebottomsheetlayout, this);

        pager = findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one built and attached.
        pager.setOffscreenPageLimit(1);
        pager.setUserInputEnabled(false);

        // A raw list whose entries onBindViewHolder casts to Pair<Genre2, List<Genre2>>, so
        // anything pushed must be a Pair of that shape.
        genreStack = new ArrayList();
        adapter = new GenreAdapter();
    }

    @Override
    public final void onHidden() {
        genreStack.clear();
        pager.setAdapter(null);
    }

    //methods
    public final boolean tryPopLast() {

        // A collapsed sheet never pops, so the caller can handle the event itself.
        if (isCollapsed()) {
            return false;
        }

        // With 3 entries, the last one is removed and true returned; with 1 entry, only the root,
        // false is returned and nothing changes.
        if (genreStack.size()> 1) {
            popLast();
            return true;
        }
        return false;
    }

    public final void popLast() {
        // Fewer than two entries means only the root page or none, which is never removed.
        if (genreStack.size() < 2) {
            return;
        }

        final int last = genreStack.size() - 1;
        genreStack.remove(last);
        // Telling the adapter the exact removed position lets ViewPager2 drop just the last page.
        adapter.notifyItemRemoved(last);
    }

    //data setter

    /**
     * Shows the sheet again, collapsed as it was, after something covered the map, fading it in
     * when animate is set.
     */
    public final void updateVisibility(boolean animate) {
        // Returns when already visible, so a fade is not restarted.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (animate) {
            AnimUtil.fadeAlpha(this, 0.0F, 1.0F, 250L);
        } else {
            // Without animation, alpha is forced to 1 in case an earlier fade left the sheet
            // transparent.
            setAlpha(1.0F);
        }
    }

    public void setListener(GenreSelectListener listener) {
        this.listener = listener;
    }

    public void setRootGenreData(List<Genre2> data) {
        rootGenres = data;
    }

    public final class GenreAdapter extends RecyclerView.Adapter {

        /** The sheet this adapter fills, for the listeners of its pages. */
        public final IndoorSpotGenreBottomSheetLayout layout = IndoorSpotGenreBottomSheetLayout.this;

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

            IndoorSpotGenreBottomSheetLayout container = IndoorSpotGenreBottomSheetLayout.this;

            ViewGroup view = null;
            if (type == 0) {
                IndoorSpotRootGenreGridView v = new IndoorSpotRootGenreGridView(parent.getContext());
                view = v;
                // ViewPager2 requires its pages to fill it, so both page kinds use MATCH_PARENT in
                // both directions.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

                v.setBottomSheetLayout(container);
                // The page listeners are built on this adapter, not on the sheet.
                v.setListener(new IndoorSpotGenreSelectListener(this));
            }
            else if (type == 1) {
                IndoorSpotGenreView v = new IndoorSpotGenreView(parent.getContext());
                view = v;
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

                v.setBottomSheetLayout(container);
                v.setListener(new IndoorSpotGenreListenerAdapter(this));

            }
            return new GenreViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
            GenreViewHolder holder = (GenreViewHolder) viewHolder;
            int type = getItemViewType(index);
            Pair<Genre2, List<Genre2>> genres = (Pair<Genre2, List<Genre2>>) genreStack.get(index);
            View v = holder.itemView;
            if (type == 0) {
                IndoorSpotRootGenreGridView gridView = (IndoorSpotRootGenreGridView)v;
                // The root grid gets only the child list, while later pages get the whole pair,
                // genre and children.
                gridView.setData(genres.second);
                // The page's stack index is stored as its tag, so the page can report where it
                // sits in the stack.
                gridView.setTag(index);
            }
            else if (type == 1) {
                IndoorSpotGenreView genreView = (IndoorSpotGenreView)v;
                genreView.setData(genres);
                genreView.setTag(index);
            }
        }

        @Override
        public final int getItemViewType(int index) {
            // Only position 0 is the root grid; a stack of 3 gives types 0, 1, 1.
            return index == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return genreStack.size();
        }

        public final class GenreViewHolder extends RecyclerView.ViewHolder {
            public GenreViewHolder(ViewGroup v) {
                super(v);
            }
        }
    }

    public interface GenreSelectListener {
    }
}
