/*
 * Holds a spot search screen's AlertView, error TextView, HeaderView, IndoorSpotListView, the
 * noShopImage ImageView and an EditText search box as public final fields, each set once in the
 * constructor. The static inflate method inflates the layout through the superclass helper, which
 * builds and returns the concrete binding for that layout.
 */
package app.binding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import jp.co.bralavel.app.pinnar.R;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.newindoor.view.header.AlertView;
import jp.co.bralavel.app.pinnar.map.view.IndoorSpotListView;

public abstract class SpotSearchBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  @NonNull
  public final AlertView alertView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final IndoorSpotListView spotList;

  @NonNull
  public final ImageView noShopImage;

  @NonNull
  public final EditText searchBox;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  public SpotSearchBinding(Object _bindingComponent, View _root,
      AlertView alertView, TextView errorText, HeaderView headerView,
      IndoorSpotListView spotList, ImageView noshop, EditText searchBox) {
    super(_bindingComponent, _root, 0);
    this.alertView = alertView;
    this.errorText = errorText;
    this.headerView = headerView;
    this.spotList = spotList;
    this.noShopImage = noshop;
    this.searchBox = searchBox;
  }

  /** Inflates the fragment_indoor_intro_shop layout and returns its binding. */
  public static SpotSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The final null means no binding component is supplied. With attachToRoot false, the caller
    // must add the returned root view to a parent itself.
    return inflateInternal(inflater, R.layout.fragment_indoor_intro_shop, root, attachToRoot, null);
  }
}
