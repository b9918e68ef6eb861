/*
 * Shows indoor events as rows with a thumbnail and a "start～end" period, both filled in by
 * EventViewHolder.bind. The listener passed in is an ArActivityHolder stored under the
 * EventListener type. Each row's detail button gets an EventRowClickListener with that listener,
 * which casts it back. Like ImageAdapter, it uses one view type per position and positions as item
 * ids.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.model.Event;
import app.binding.CouponDetailBinding;

import holders.ArActivityHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.map.CouponClickListener;

public final class IndoorEventAdapter extends RecyclerView.Adapter {
   public View.OnClickListener clickListener;
   public List<Event> events;
   public final EventListener listener;

   /**
    * Assigning an ArActivityHolder to an EventListener field compiles only because it implements
    * that interface.
    */
   public IndoorEventAdapter(List events, ArActivityHolder listener) {
      this.events = events;
      this.listener = listener;
   }

   @Override
   public final int getItemCount() {
      return this.events != null ? this.events.size() : 0;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final int getItemViewType(int position) {
      return position;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      IndoorEventAdapter.EventViewHolder holder = (IndoorEventAdapter.EventViewHolder)viewHolder;
      Event event = (Event)this.events.get(position);

      // A date that fails to parse is only logged. The row keeps its image and click listener, and
      // the period text from the holder's earlier bind, if any.
      try {
         holder.bind(event, this.listener);
      } catch (ParseException e) {
         e.printStackTrace();
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      CouponDetailBinding binding = (CouponDetailBinding)DataBindingUtil.inflate(inflater, R.layout.mypage_indoor_event_layout, parent, false);
      // Every holder's root layout gets a CouponClickListener with argument 6 at creation.
      binding.rootLayout.setOnClickListener(new CouponClickListener(this, 6));
      return new IndoorEventAdapter.EventViewHolder(binding);
   }

   /**
    * A null list is created on first use, and newEvents must not be null.
    */
   public final void addEvents(List<Event> newEvents) {
      if(this.events == null) {
         this.events = new ArrayList();
      }

      this.events.addAll(newEvents);
      this.notifyDataSetChanged();
   }

   /**
    * Declares no methods. It only types the listener, which EventRowClickListener casts back to
    * ArActivityHolder.
    */
   public interface EventListener {
   }

   public static final class EventViewHolder extends RecyclerView.ViewHolder {
      /**
       * Last formatted start and end texts, which stay from an earlier bind when this bind throws
       * first.
       */
      public String startText;
      public String endText;
      public final SimpleDraweeView imageView;
      public final ImageButton detailButton;
      public final TextView periodView;

      public EventViewHolder(CouponDetailBinding binding) {
         super(binding.getRoot());
         this.imageView = binding.couponThumbnail;
         this.detailButton = binding.couponImage;
         this.periodView = binding.dateTime;
      }

      /**
       * Throws ParseException before the period text is set if either date isn't in yyyy-MM-dd
       * form.
       */
      public final void bind(Event event, EventListener listener) throws ParseException {
         String imageUrl = event.imgUrl;
         if(imageUrl != null) {
            if(imageUrl.equals("")) {
               this.imageView.setActualImageResource(2131230914);
            } else {
               FrescoImageHelper.setUriImage(this.imageView, imageUrl, null, null);
            }
         }

         View.OnClickListener clickListener = new EventRowClickListener(this, listener);
         this.detailButton.setOnClickListener(clickListener);
         // Dates arrive as yyyy-MM-dd and show as MM/dd. A lifetime from day 1 to day 31 of month
         // 3 reads "03/01～03/31". Locale.US keeps parsing and digits independent of the device
         // locale.
         DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
         DateFormat outputFormat = new SimpleDateFormat("MM/dd", Locale.US);
         Date startDate = inputFormat.parse(event.lifetimeFrom);
         Date endDate = inputFormat.parse(event.lifetimeTo);
         if(startDate != null) {
            this.startText = outputFormat.format(startDate);
         }

         if(endDate != null) {
            this.endText = outputFormat.format(endDate);
         }

         String period = this.startText + "～" + this.endText;
         this.periodView.setText(period);
      }
   }
}
