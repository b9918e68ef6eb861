/*
 * Binds a list of PromotionInfo coupons and events into RecyclerView rows inflated from
 * CouponBaseBinding. onCreateViewHolder gives each row a ViewActionClickListener. Each bind fills
 * the thumbnail, title, action-button image and an MM/dd period, then attaches a new
 * CouponClickListener to the action button with the adapter's ItemActionListener. items is shared
 * mutable state: appendItems creates it if it is null and adds to it, and getItemCount treats null
 * as empty.
 */
package app.coupon.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.PromotionInfo;

import app.binding.CouponBaseBinding;

import host.IndoorIntroHost;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;

import app.listeners.ViewActionClickListener;

public final class IndoorCouponAdapter extends RecyclerView.Adapter {
    public View.OnClickListener itemClickListener;
    public List<PromotionInfo> items;
    public final ItemActionListener listener;

    /**
     * This is an empty type, and the constructor stores an IndoorIntroHost as it;
     * CouponClickListener casts it back to IndoorIntroHost to reach the fragment.
     */
    public interface ItemActionListener {
    }

    public static final class CouponViewHolder extends RecyclerView.ViewHolder {
        public final ImageButton actionButton;
        public final SimpleDraweeView thumbnail;
        public final TextView titleText;
        public final TextView periodText;

        /**
         * The start and end of the period in MM/dd form, kept on the holder and joined into
         * periodText by bindItem.
         */
        public String periodStart;
        public String periodEnd;

        public CouponViewHolder(CouponBaseBinding couponBaseBinding) {
            super(couponBaseBinding.getRoot());
            this.thumbnail = couponBaseBinding.couponThumbnail;
            this.actionButton = couponBaseBinding.couponImage;
            this.titleText = couponBaseBinding.title;
            this.periodText = couponBaseBinding.datetime;
        }

        public final void bindItem(final PromotionInfo promotionInfo, final ItemActionListener itemActionListener) throws ParseException {
            // The first spot image is preferred, and imgUrl is used only when spotImgUrls is
            // empty. An empty URL string shows a fixed drawable resource, and a null imgUrl sets
            // no image at all.
            if ((!promotionInfo.spotImgUrls.isEmpty())) {
                String firstImageUrl = promotionInfo.spotImgUrls.get(0);
                if (firstImageUrl.equals("")) {
                    this.thumbnail.setActualImageResource(2131230914);
                } else {
                    FrescoImageHelper.setUriImage(this.thumbnail, firstImageUrl, null, null);
                }
            }else{
                String imageUrl = promotionInfo.imgUrl;
                if (imageUrl != null) {
                    if (imageUrl.equals("")) {
                        this.thumbnail.setActualImageResource(2131230914);
                    } else {
                        FrescoImageHelper.setUriImage(this.thumbnail, imageUrl, null, null);
                    }
                }
            }


            // A new listener on each bind ties the click to this holder, whose adapter position is
            // read when the click happens.
            this.actionButton.setOnClickListener(new CouponClickListener(this, itemActionListener));

            // Type 1 takes its title from eventName and every other type from couponName; each
            // falls back to a string resource when the name is null or empty.
            if (promotionInfo.promotionType == 1) {
                if (!TextUtils.isEmpty(promotionInfo.eventName)) {
                    this.titleText.setText(promotionInfo.eventName);
                } else {
                    this.titleText.setText(R.string.indoor_event);
                }
                this.actionButton.setImageResource(2131231305);
            } else {
                if (!TextUtils.isEmpty(promotionInfo.couponName)) {
                    this.titleText.setText(promotionInfo.couponName);
                } else {
                    this.titleText.setText(R.string.coupon);
                }
                this.actionButton.setImageResource(2131231303);
            }

            // These run after the type image, so the my-coupon and my-event images replace it; if
            // both flags are set, the my-event image wins because it is applied last.
            if (promotionInfo.isMyCoupon) {
                this.actionButton.setImageResource(2131230912);
            }
            if (promotionInfo.isMyEvent) {
                this.actionButton.setImageResource(2131230934);
            }
            // Converts yyyy-MM-dd to MM/dd and keeps only month and day, so month 3 and day 5 show
            // as 03/05, and the two ends are joined by a full-width tilde. Locale.US keeps the
            // digits ASCII whatever the device locale. A string not matching the pattern makes
            // parse throw ParseException after the image, title and click listener are already
            // set.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat format = new SimpleDateFormat("MM/dd", Locale.US);

            Date baseStartDate = sdf.parse(promotionInfo.lifetimeFrom);
            Date baseEndDate = sdf.parse(promotionInfo.lifetimeTo);
            if (baseStartDate != null) {
                periodStart = format.format(baseStartDate);
            }
            if (baseEndDate != null) {
                periodEnd = format.format(baseEndDate);
            }
            String period = periodStart + "～" + periodEnd;
            this.periodText.setText(period);
        }
    }

    public IndoorCouponAdapter(List<PromotionInfo> list, IndoorIntroHost indoorIntroHost) {
        this.items = list;
        this.listener = indoorIntroHost;
    }

    @Override
    public final int getItemCount() {
        List<PromotionInfo> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Each position is its own view type, so a recycled holder is only rebound at the position it
     * was created for; onCreateViewHolder ignores the type.
     */
    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        PromotionInfo promotionInfo = this.items.get(i);
        // A parse failure is only logged, and the row keeps whatever bindItem set before the
        // exception.
        try {
            couponViewHolder.bindItem(promotionInfo, this.listener);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        CouponBaseBinding binding = CouponBaseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The whole row gets this listener, separate from the action-button listener set in
        // bindItem.
        binding.itemLayout.setOnClickListener(new ViewActionClickListener(this, 5));
        return new CouponViewHolder(binding);
    }

    /**
     * Appends to the end and refreshes every row through notifyDataSetChanged. A null items list
     * is first replaced by a new ArrayList.
     */
    public final void appendItems(List<PromotionInfo> list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
