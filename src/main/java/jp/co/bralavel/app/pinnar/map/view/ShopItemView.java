/*
 * A reusable place card that is rebound to each PlaceData through setData. It picks one of three
 * layouts: the normal or external-site layout for ordinary place types, or a horizontal
 * indoor-spot layout. It re-inflates and looks its child views up again only when the needed
 * layout differs from the current one. Outside a RecyclerView it measures at a fixed width, like
 * IndexItemView.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import app.listeners.ViewActionClickListener;
import app.util.AppUtils;

public final class ShopItemView extends LinearLayout {
    public static final int ITEM_WIDTH = ((App) MainApplication.instance)
            .getResources().getDimensionPixelSize(R.dimen.placeview_width);
    public TextView nameView;
    public TextView addressView;
    public SimpleDraweeView imageView;

    public enum Type {
        NORMAL,
        INDOOR_SPOT
    }
    /**
     * Together with externalLayout, this records which layout is currently inflated, and setData
     * compares both with the new place.
     */
    public Type itemType;

    private boolean externalLayout;

    @Nullable
    public PlaceData data;

    @Nullable
    public ShopItemListener listener;

    public ShopItemView(Context context) {
        super(context);
        // No layout is inflated here. nameView, addressView and imageView stay null until the
        // first setData call with a handled type.
        AppUtils.setSafeClickListener(this, new ViewActionClickListener(this, 6));
    }

    public @Nullable PlaceData getData() {
        return data;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int measureSpecHor = View.MeasureSpec.makeMeasureSpec(ITEM_WIDTH, View.MeasureSpec.EXACTLY);
            super.onMeasure(measureSpecHor, heightMeasureSpec);
        }
    }

    public void setData(@NonNull PlaceData data) {
        // Old contents are cleared first. Each view is null-checked because none exists before the
        // first inflate. Setting a null controller keeps a reused card from showing the previous
        // image.
        this.data = null;
        if (nameView != null) {
            nameView.setText("");
        }
        if (addressView != null) {
            addressView.setText("");
        }
        if (imageView != null) {
            imageView.setController(null);
        }

        this.data = data;

        // レイアウトチェック
        boolean needUpdate = false;
        // Six place types share the NORMAL layouts and INDOOR_SPOT has its own. Any other type
        // inflates nothing and keeps the current layout and views.
        if (data.type == PlaceData.PlaceType.LONG_CLICK ||
                data.type == PlaceData.PlaceType.GOOGLE_PLACES ||
                data.type == PlaceData.PlaceType.SHOP ||
                data.type == PlaceData.PlaceType.SHOP_PUBLISHED ||
                data.type == PlaceData.PlaceType.EXTERNAL_SITE ||
                data.type == PlaceData.PlaceType.VIDEO_DATA) {
            // Re-inflating only on a type or layout change keeps recycled views cheap; the first call always
            // inflates because itemType starts null.
            boolean external = data.type == PlaceData.PlaceType.EXTERNAL_SITE;
            // Example: a card bound to SHOP and then to EXTERNAL_SITE has itemType NORMAL but
            // externalLayout false against true, so it inflates placeview_external. Going from
            // SHOP to GOOGLE_PLACES reuses the layout.
            if (itemType != Type.NORMAL || externalLayout != external) {
                itemType = Type.NORMAL;
                externalLayout = external;

                needUpdate = true;
                // Children must be removed first because inflating with this as root adds to the
                // existing children instead of replacing them.
                removeAllViews();
                setOrientation(LinearLayout.VERTICAL);
                setGravity(Gravity.CENTER_HORIZONTAL);
                // EXTERNAL_SITE gets its own layout, swapped whenever a reused view moves between
                // an external site and another NORMAL place.
                if (external) {
                    LayoutInflater.from(getContext()).inflate(R.layout.placeview_external, this);
                } else {
                    LayoutInflater.from(getContext()).inflate(R.layout.placeview_normal, this);
                }
            }
        } else if (data.type == PlaceData.PlaceType.INDOOR_SPOT) {
            if (itemType != Type.INDOOR_SPOT) {
                itemType = Type.INDOOR_SPOT;

                needUpdate = true;
                removeAllViews();
                setOrientation(LinearLayout.HORIZONTAL);
                setGravity(Gravity.CENTER_VERTICAL);
                LayoutInflater.from(getContext()).inflate(R.layout.shopitemview_indoorspot, this);
            }
        }
        // After a re-inflate the cached references would point at removed children, so they are
        // looked up again.
        if (needUpdate) {
            nameView = findViewById(R.id.name);
            addressView = findViewById(R.id.address);
            imageView = findViewById(R.id.image);
        }

        nameView.setText(data.name);
        // NORMAL cards set only the address here; their image view, if the layout has one, stays
        // cleared from above.
        if (itemType == Type.NORMAL) {
            addressView.setText(data.address);
        } else if (itemType == Type.INDOOR_SPOT) {
            // Indoor spots show the building in the address slot, or an empty string when it is
            // null. An empty or null placeImage falls back to a resource image drawn
            // centre-inside; otherwise the URL is loaded centre-cropped.
            addressView.setText(data.building != null ? data.building : "");
            if (TextUtils.isEmpty(data.placeImage)) {
                FrescoImageHelper.setResourceImage(imageView, 2131230914, ScalingUtils.ScaleType.CENTER_INSIDE);
            } else {
                FrescoImageHelper.setUriImage(imageView, data.placeImage, ScalingUtils.ScaleType.CENTER_CROP, null);
            }
        }
    }

    public void setListener(@Nullable ShopItemListener listener) {
        this.listener = listener;
    }

    public interface ShopItemListener {
        void onShopItemClicked(PlaceData data);
    }
}
