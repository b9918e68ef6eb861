/*
 * Holds the popup list's empty-state text, header and recycler view as final fields that a
 * subclass constructor fills once.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public abstract class PopupListBaseBinding extends ViewDataBinding {
    public final TextView emptyText;
    public final HeaderView headerView;
    public final RecyclerView popupRecyclerView;

    public PopupListBaseBinding(Object bindingComponent, View view, TextView emptyText, HeaderView headerview, RecyclerView popuprecyclerview) {
        // Registers no observable fields with the library.
        super(bindingComponent, view, 0);
        this.emptyText = emptyText;
        this.headerView = headerview;
        this.popupRecyclerView = popuprecyclerview;
    }
}
