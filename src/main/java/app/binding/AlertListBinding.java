/*
 * Declares the views shared by list screens with an alert header, a refreshable list and an
 * empty-state image and text, as final fields that a concrete binding fills once through the
 * constructor. FacilityVideoListBinding is one such subclass and passes these views from its
 * mapped binding slots in the constructor's parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class AlertListBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final jp.co.bralavel.app.pinnar.map.newindoor.view.header.AlertView alert;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView alertNewsRecyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final jp.co.bralavel.app.pinnar.common.view.HeaderView headerview;

  @NonNull
  public final android.widget.ImageView imageViewEmpty;

  @NonNull
  public final LinearLayout parkingSpotLayout;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer;

  /**
   * Parameters come in a different order from the fields (emptyText before alertNewsRecyclerView),
   * so a subclass must follow this parameter list rather than the field order.
   */
  public AlertListBinding(Object _bindingComponent, View _root,
      jp.co.bralavel.app.pinnar.map.newindoor.view.header.AlertView alert, TextView emptyText,
      androidx.recyclerview.widget.RecyclerView alertNewsRecyclerView,
      jp.co.bralavel.app.pinnar.common.view.HeaderView headerview,
      android.widget.ImageView imageViewEmpty, LinearLayout parkingSpotLayout,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeContainer) {
    // The 0 tells ViewDataBinding there are no observable fields to watch.
    super(_bindingComponent, _root, 0);
    this.alert = alert;
    this.alertNewsRecyclerView = alertNewsRecyclerView;
    this.emptyText = emptyText;
    this.headerview = headerview;
    this.imageViewEmpty = imageViewEmpty;
    this.parkingSpotLayout = parkingSpotLayout;
    this.swipeContainer = swipeContainer;
  }
}
