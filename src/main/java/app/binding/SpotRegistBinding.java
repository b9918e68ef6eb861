/*
 * Holds a spot registration form as public final fields: three Spinners, each paired with a
 * TextView, for parking, area and floor, plus a location text, a HeaderView, a FrameLayout and the
 * spotRegist Button. Each field is set once in the constructor, which passes 0 observable local
 * fields to the superclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public abstract class SpotRegistBinding extends ViewDataBinding {
  @NonNull
  public final Spinner areaSpinner;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final Spinner floorSpinner;

  @NonNull
  public final TextView floorTextView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final Spinner parkingSpinner;

  @NonNull
  public final TextView parkingTextView;

  @NonNull
  public final Button spotRegist;

  /**
   * Parameters come in field-name order, not layout order. Each spinner and text view must keep
   * its own position, since swapping same-typed neighbours would bind them to the wrong views
   * without any error.
   */
  public SpotRegistBinding(Object _bindingComponent, View _root,
      Spinner areaSpinner, TextView areaTextView, Spinner floorSpinner, TextView floorTextView,
      FrameLayout frameLayout, HeaderView headerView, TextView locationText, Spinner parkingSpinner,
      TextView parkingTextView, Button spotRegist) {
    super(_bindingComponent, _root, 0);
    this.areaSpinner = areaSpinner;
    this.areaTextView = areaTextView;
    this.floorSpinner = floorSpinner;
    this.floorTextView = floorTextView;
    this.frameLayout = frameLayout;
    this.headerView = headerView;
    this.locationText = locationText;
    this.parkingSpinner = parkingSpinner;
    this.parkingTextView = parkingTextView;
    this.spotRegist = spotRegist;
  }
}
