/*
 * Holds the views of a tabbed main screen as public final fields: an AlertView, a background
 * SimpleDraweeView, a button LinearLayout with search and video Buttons, a HeaderView, an info tab
 * TextView, the mypageImage ImageView and a ViewPager2. Each field is assigned once by the
 * constructor. LOCAL_FIELD_COUNT is 0, the same count the constructor passes to the superclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.newindoor.view.header.AlertView;

public abstract class MainTabsBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  @NonNull
  public final AlertView alertView;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final TextView infoTab;

  @NonNull
  public final ImageView mypageImage;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final Button videoButton;

  @NonNull
  public final ViewPager2 viewPager;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * Subclasses must pass the found views in this parameter order. Swapping two of the same type,
   * such as searchButton and videoButton, still compiles but binds each field to the other view.
   */
  public MainTabsBinding(Object _bindingComponent, View _root,
      AlertView alertView, SimpleDraweeView backgroundImage, LinearLayout buttonLayout,
      HeaderView headerView, TextView infoTab, ImageView mypageImage, Button searchButton,
      Button videoButton, ViewPager2 viewPager) {
    super(_bindingComponent, _root, 0);
    this.alertView = alertView;
    this.backgroundImage = backgroundImage;
    this.buttonLayout = buttonLayout;
    this.headerView = headerView;
    this.infoTab = infoTab;
    this.mypageImage = mypageImage;
    this.searchButton = searchButton;
    this.videoButton = videoButton;
    this.viewPager = viewPager;
  }
}
