/*
 * A row that shows one string in the name TextView of the inflated shopitemview_index layout.
 * Inside a RecyclerView it measures as its parent asks; anywhere else its width is forced to
 * placeview_width.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;

public final class IndexItemView extends LinearLayout {
    /**
     * Read once, when the class loads, from the application instance. MainApplication.instance
     * must therefore already be an App before the first use.
     */
    public static final int ITEM_WIDTH = ((App) MainApplication.instance)
            .getResources().getDimensionPixelSize(R.dimen.placeview_width);

    public TextView nameView;

    @Nullable
    public String data;

    public IndexItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.shopitemview_index, this);
        nameView = findViewById(R.id.name);
    }

    public @Nullable String getData() {
        return data;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RecyclerView rows keep the parent's width spec, and other parents get an EXACTLY spec of
        // ITEM_WIDTH. The height spec passes through unchanged in both cases.
        if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measureSpecHor = View.MeasureSpec.makeMeasureSpec(ITEM_WIDTH, View.MeasureSpec.EXACTLY);
            super.onMeasure(measureSpecHor, heightMeasureSpec);
        }
    }

    public void setData(@NonNull String data) {
        this.data = data;

        if (nameView != null) {
            nameView.setText(data);
        }
    }
}
