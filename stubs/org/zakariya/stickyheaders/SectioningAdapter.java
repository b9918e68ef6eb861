// Stand-in for SectioningAdapter of the sticky-headers library (org.zakariya.stickyheaders,
// published on JitPack as com.github.zakariya:stickyheaders), which is not served from Maven
// Central. Like the real class it is a RecyclerView adapter that lays a list of sections out as
// rows: each section is a header row, its item rows and, where the section has one, a footer row.
// The abstract members carry the names the app's code gives them (shrunk names of the library's
// getNumberOfSections, getNumberOfItemsInSection, onBindHeaderViewHolder, onBindItemViewHolder,
// onCreateHeaderViewHolder and onCreateItemViewHolder).
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    /**
     * Row types count 0, 1 and 2 for header, item and footer here, while the library puts a ghost
     * header type between header and item, so its item and footer values differ.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Number of sections (library: getNumberOfSections). */
    public abstract int s();

    /** Number of item rows in a section (library: getNumberOfItemsInSection). */
    public abstract int r(int sectionIndex);

    /** Binds a section's header row (library: onBindHeaderViewHolder). */
    public abstract void u(HeaderViewHolder holder, int sectionIndex);

    /** Binds one item row of a section (library: onBindItemViewHolder). */
    public abstract void v(ItemViewHolder holder, int sectionIndex, int itemIndex);

    /** Creates a header row (library: onCreateHeaderViewHolder). */
    public abstract HeaderViewHolder w(RecyclerView parent);

    /** Creates an item row (library: onCreateItemViewHolder). */
    public abstract ItemViewHolder x(RecyclerView parent);

    /** Sections have no footer row unless a subclass says so. */
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public FooterViewHolder onCreateFooterViewHolder(RecyclerView parent) {
        throw new IllegalStateException("doesSectionHaveFooter returned true but no footer view holder is created");
    }

    public void onBindFooterViewHolder(FooterViewHolder holder, int sectionIndex) {
    }

    /** Rows taken by one section: its header, its items and its footer if it has one. */
    private int sectionRowCount(int sectionIndex) {
        // Every section always has a header row here, while the library also asks
        // doesSectionHaveHeader and adds a ghost header row for each header.
        return 1 + r(sectionIndex) + (doesSectionHaveFooter(sectionIndex) ? 1 : 0);
    }

    /** Adapter position of a section's header row. */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex; i++) {
            position += sectionRowCount(i);
        }
        return position;
    }

    /** Section that holds the row at an adapter position. */
    public int getSectionForAdapterPosition(int position) {
        int start = 0;
        int sections = s();
        for (int i = 0; i < sections; i++) {
            int count = sectionRowCount(i);
            if (position < start + count) {
                return i;
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("No section holds position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = s();
        for (int i = 0; i < sections; i++) {
            count += sectionRowCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForAdapterPosition(position);
        int offset = position - getAdapterPositionForSectionHeader(section);
        // Only the base row type is returned, while the library also packs a per-section user view
        // type into the higher bits.
        if (offset == 0) {
            return TYPE_HEADER;
        }
        if (offset > r(section)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView recyclerView = (RecyclerView) parent;
        switch (viewType) {
            case TYPE_HEADER:
                return w(recyclerView);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(recyclerView);
            default:
                return x(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int section = getSectionForAdapterPosition(position);
        int offset = position - getAdapterPositionForSectionHeader(section);
        if (offset == 0) {
            u((HeaderViewHolder) holder, section);
        } else if (offset > r(section)) {
            onBindFooterViewHolder((FooterViewHolder) holder, section);
        } else {
            v((ItemViewHolder) holder, section, offset - 1);
        }
    }
}
