/*
 * Builds each row in code as a single padded TextView and binds the member name at that row's
 * position. Every row gets its own click listener, made with kind 5 around this adapter.
 */
package adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.api.model.MemberSummary;
import app.listeners.LoginClickListener;

/**
 * Rows of the members the user has blocked, by name. A tap on a row goes to clickListener, which
 * asks whether to unblock that member.
 */
public final class BlockedUserAdapter extends RecyclerView.Adapter<BlockedUserAdapter.BlockedUserHolder> {
    public List<MemberSummary> items;
    public View.OnClickListener clickListener;

    public BlockedUserAdapter(List<MemberSummary> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the adapter can be made before the list arrives;
        // onBindViewHolder reads items directly and is reached only when the count is above zero.
        return items != null ? items.size() : 0;
    }

    @Override
    public final BlockedUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView nameView = new TextView(parent.getContext());
        // 16 dp is converted to pixels for the screen's density and rounded; at density 2 the
        // padding is 32 px on every side.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.getResources().getDisplayMetrics()));
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        nameView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener is attached once, when the row is created rather than on each bind, so
        // rebinding a recycled row to another member changes only its text.
        nameView.setOnClickListener(new LoginClickListener(this, 5));
        return new BlockedUserHolder(nameView);
    }

    @Override
    public final void onBindViewHolder(BlockedUserHolder holder, int position) {
        // The position indexes items directly, so items must not change without notifying the
        // adapter, or the position can fall out of range.
        holder.nameView.setText(items.get(position).memberName);
    }

    public static final class BlockedUserHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public BlockedUserHolder(TextView nameView) {
            super(nameView);
            this.nameView = nameView;
        }
    }
}
