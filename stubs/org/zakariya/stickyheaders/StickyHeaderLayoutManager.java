// Stand-in for StickyHeaderLayoutManager of the sticky-headers library (org.zakariya.stickyheaders,
// published on JitPack as com.github.zakariya:stickyheaders), which is not served from Maven
// Central. It lays the rows of a SectioningAdapter out as one vertical list, like the library's
// manager, but section headers scroll with their rows instead of staying pinned at the top.
package org.zakariya.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not read the context; the library's manager takes none.
        super((Context) null, VERTICAL, false);
    }
}
