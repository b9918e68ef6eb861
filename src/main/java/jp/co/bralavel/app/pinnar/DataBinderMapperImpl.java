/*
 * Turns a layout resource id plus its inflated root view into the matching ViewDataBinding object.
 * A static table, filled once when the class loads, maps each of 43 layout ids to an index from 1
 * to 43. The single-view getDataBinder looks up that index, checks that the root view's tag reads
 * "layout/<layout name>_0", and constructs the binding class paired with that layout. Ids missing
 * from the table give null, and the multi-view overload returns null after its tag check.
 * collectDependencies hands back one further mapper, from the data binding base adapters library.
 */
package jp.co.bralavel.app.pinnar;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.MainTabsBindingImpl;
import app.binding.AlertItemBindingImpl;
import app.binding.SwipeCouponBindingImpl;
import app.binding.SpotSearchBindingImpl;
import app.binding.DialogButtonsBindingImpl;
import app.binding.CouponDetailBindingImpl;
import app.binding.SpotRegistBindingImpl;
import app.binding.SpotListBindingImpl;
import app.binding.IndoorGenreListBinding;
import app.binding.ParkingSpotBinding;
import app.binding.MainFrameBinding;
import app.binding.FacilityVideoListBinding;
import app.binding.TableEditRowBinding;
import app.binding.MainActivityBinding;
import app.binding.TableEditBinding;
import app.binding.HeaderUsernameBinding;
import app.binding.FilteredListBinding;
import app.binding.UserNameBinding;
import app.binding.PopupListBinding;
import app.binding.VideoListBinding;
import app.binding.CouponBinding;
import app.binding.MapPlaceBinding;
import app.binding.NotificationBinding;
import app.binding.StepGuideBinding;
import app.binding.ViewPagerListBinding;
import app.binding.BannerBinding;
import app.binding.NavCloseDialogBinding;
import app.binding.ProfileListBinding;
import app.binding.GenreBinding;
import app.binding.FooterBinding;
import app.binding.ReportBinding;
import app.binding.GenreListBinding;
import app.binding.AgreementBinding;
import app.binding.SwipeItemBinding;
import app.binding.FacilityDetailBinding;
import app.binding.HashTagSearchBinding;
import app.binding.VideoThumbnailBinding;
import app.binding.VideoThumbnailAltBinding;
import app.binding.VideoPlayerBinding;
import app.binding.CouponEventBinding;
import app.binding.UserSettingsBinding;
import app.binding.FrameContainerBindingImpl;
import app.binding.MovieDetailFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layout handled here appears twice: once as a put in the static block and once as a case in
 * the single-view getDataBinder. Both must stay in step when a layout is added or removed.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local indices used in getDataBinder.
  public static final SparseIntArray layoutIndexById;
  static {
    // The initial capacity of 43 equals the number of puts below, so the array does not have to
    // grow while it is filled.
    layoutIndexById = new SparseIntArray(43);
    // Indices start at 1 because SparseIntArray.get returns 0 for a missing key. A 0 therefore
    // means the layout is not handled by this mapper, and getDataBinder relies on that.
    layoutIndexById.put(R.layout.activity_indoor_intro_main, 1);
    layoutIndexById.put(R.layout.activity_indoor_parking, 2);
    layoutIndexById.put(R.layout.activity_movie_main, 3);
    layoutIndexById.put(R.layout.activity_mypage, 4);
    layoutIndexById.put(R.layout.activity_namechange, 5);
    layoutIndexById.put(R.layout.activity_notifications, 6);
    layoutIndexById.put(R.layout.activity_setting, 7);
    layoutIndexById.put(R.layout.activity_tutorialvideo, 8);
    layoutIndexById.put(R.layout.arwrongwaydialog, 9);
    layoutIndexById.put(R.layout.cluster_view, 10);
    layoutIndexById.put(R.layout.custom_popup_dialog, 11);
    layoutIndexById.put(R.layout.favorite_row, 12);
    layoutIndexById.put(R.layout.fragment_indoor_intro_info, 13);
    layoutIndexById.put(R.layout.fragment_indoor_intro_list, 14);
    layoutIndexById.put(R.layout.fragment_indoor_intro_main, 15);
    layoutIndexById.put(R.layout.fragment_indoor_intro_shop, 16);
    layoutIndexById.put(R.layout.fragment_indoor_intro_spot_list, 17);
    layoutIndexById.put(R.layout.fragment_indoor_intro_spot_sub, 18);
    layoutIndexById.put(R.layout.fragment_indoor_intro_video, 19);
    layoutIndexById.put(R.layout.fragment_movie_detail, 20);
    layoutIndexById.put(R.layout.fragment_movie_filtered_list, 21);
    layoutIndexById.put(R.layout.fragment_movie_list, 22);
    layoutIndexById.put(R.layout.fragment_movie_spot, 23);
    layoutIndexById.put(R.layout.fragment_recycler_view, 24);
    layoutIndexById.put(R.layout.fragment_video, 25);
    layoutIndexById.put(R.layout.fragment_video_report, 26);
    layoutIndexById.put(R.layout.fragment_video_search, 27);
    layoutIndexById.put(R.layout.image_layout, 28);
    layoutIndexById.put(R.layout.indoor_alertview, 29);
    layoutIndexById.put(R.layout.indoor_regist_dialog, 30);
    layoutIndexById.put(R.layout.layout_parking_register_bottom_sheet, 31);
    layoutIndexById.put(R.layout.layout_video_detail_bottom_sheet, 32);
    layoutIndexById.put(R.layout.layout_video_spam_bottom_sheet, 33);
    layoutIndexById.put(R.layout.main_blockedusers_row_layout, 34);
    layoutIndexById.put(R.layout.main_indoor_coupon_layout, 35);
    layoutIndexById.put(R.layout.main_notifications_row_layout, 36);
    layoutIndexById.put(R.layout.main_video_banner_list_layout, 37);
    layoutIndexById.put(R.layout.main_video_genre_layout, 38);
    layoutIndexById.put(R.layout.main_video_genre_list_layout, 39);
    layoutIndexById.put(R.layout.main_video_image_layout, 40);
    layoutIndexById.put(R.layout.main_video_play_layout, 41);
    layoutIndexById.put(R.layout.mycoupon_row, 42);
    // The highest index is 43. A new layout would take 44 here and needs a case 44 in the switch,
    // or its lookup would fall out of the switch and return null.
    layoutIndexById.put(R.layout.mypage_indoor_event_layout, 43);
  }

  /**
   * Lists the other mappers this one depends on. There is exactly one, a new base adapters
   * DataBinderMapperImpl, so the list is created with capacity 1.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh instance is built on every call. The fully qualified name keeps it apart from this
    // class, which has the same simple name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The result is a binding for the given root view, or null when layoutId is not in the table.
   * For example, R.layout.favorite_row looks up to 12, so the tag must equal
   * "layout/favorite_row_0" and a SwipeItemBinding is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 from SparseIntArray.get, which makes the check below fail. The
    // method then skips straight to the final return null without touching the view.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. It is the sole thing used to confirm that the view
      // really came from the layout the id names.
      final Object tag = view.getTag();
      // A null tag on a mapped layout is an error rather than a null result. The unchecked
      // RuntimeException reaches the caller before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case returns a binding or throws, so no mapped index leaves the switch normally.
      // Binding class names do not follow the layout names; for example, cluster_view builds a
      // FooterBinding. The pairing must be read from each case.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the string literal, so a tag of any type can be compared without a
          // cast. A tag that is not a String with exactly this text never matches and goes on to
          // the throw.
          if ("layout/activity_indoor_intro_main_0".equals(tag)) {
            // The view and component go straight to the binding's constructor. Any further setup
            // is left to that class.
            return new FrameContainerBindingImpl(component, view);
          }
          // A tag that is present but different, such as a "_1" suffix or another layout's name,
          // is rejected here. The message includes the received tag to show what was found.
          throw new IllegalArgumentException("The tag for activity_indoor_intro_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_indoor_parking_0".equals(tag)) {
            return new SpotRegistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_indoor_parking is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_movie_main_0".equals(tag)) {
            return new MainFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_movie_main is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_mypage_0".equals(tag)) {
            return new MainActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mypage is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_namechange_0".equals(tag)) {
            return new HeaderUsernameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_namechange is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_notifications_0".equals(tag)) {
            return new PopupListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new UserSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_tutorialvideo_0".equals(tag)) {
            return new StepGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorialvideo is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/arwrongwaydialog_0".equals(tag)) {
            return new NavCloseDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for arwrongwaydialog is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/cluster_view_0".equals(tag)) {
            return new FooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cluster_view is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/custom_popup_dialog_0".equals(tag)) {
            return new AgreementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_popup_dialog is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/favorite_row_0".equals(tag)) {
            return new SwipeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for favorite_row is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_indoor_intro_info_0".equals(tag)) {
            return new FacilityDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indoor_intro_info is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_indoor_intro_list_0".equals(tag)) {
            return new CouponEventBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indoor_intro_list is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_indoor_intro_main_0".equals(tag)) {
            // Some layouts build a class ending in BindingImpl and others one ending in Binding.
            // Either way, the returned object only has to be a ViewDataBinding.
            return new MainTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indoor_intro_main is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_indoor_intro_shop_0".equals(tag)) {
            return new SpotSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indoor_intro_shop is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_indoor_intro_spot_list_0".equals(tag)) {
            return new SpotListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indoor_intro_spot_list is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_indoor_intro_spot_sub_0".equals(tag)) {
            return new IndoorGenreListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indoor_intro_spot_sub is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_indoor_intro_video_0".equals(tag)) {
            return new FacilityVideoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_indoor_intro_video is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_movie_detail_0".equals(tag)) {
            // For fragment_movie_detail (index 20), the tag must be exactly
            // "layout/fragment_movie_detail_0". Only then is a MovieDetailFragmentBinding built.
            return new MovieDetailFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_movie_detail is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_movie_filtered_list_0".equals(tag)) {
            return new FilteredListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_movie_filtered_list is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_movie_list_0".equals(tag)) {
            return new VideoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_movie_list is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_movie_spot_0".equals(tag)) {
            return new MapPlaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_movie_spot is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_recycler_view_0".equals(tag)) {
            return new ViewPagerListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_view is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_video_0".equals(tag)) {
            return new ProfileListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_video_report_0".equals(tag)) {
            return new ReportBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_report is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_video_search_0".equals(tag)) {
            return new HashTagSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_search is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/image_layout_0".equals(tag)) {
            // image_layout builds VideoThumbnailAltBinding, while main_video_image_layout at index
            // 40 builds VideoThumbnailBinding. The two similar names belong to different layouts.
            return new VideoThumbnailAltBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for image_layout is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/indoor_alertview_0".equals(tag)) {
            return new AlertItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for indoor_alertview is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/indoor_regist_dialog_0".equals(tag)) {
            return new DialogButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for indoor_regist_dialog is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/layout_parking_register_bottom_sheet_0".equals(tag)) {
            return new ParkingSpotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_parking_register_bottom_sheet is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/layout_video_detail_bottom_sheet_0".equals(tag)) {
            // layout_video_detail_bottom_sheet (index 32) pairs with TableEditRowBinding. The next
            // case, the spam bottom sheet, pairs with TableEditBinding.
            return new TableEditRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_video_detail_bottom_sheet is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/layout_video_spam_bottom_sheet_0".equals(tag)) {
            return new TableEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_video_spam_bottom_sheet is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/main_blockedusers_row_layout_0".equals(tag)) {
            return new UserNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_blockedusers_row_layout is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/main_indoor_coupon_layout_0".equals(tag)) {
            return new CouponBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_indoor_coupon_layout is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/main_notifications_row_layout_0".equals(tag)) {
            return new NotificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_notifications_row_layout is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/main_video_banner_list_layout_0".equals(tag)) {
            return new BannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_video_banner_list_layout is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/main_video_genre_layout_0".equals(tag)) {
            return new GenreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_video_genre_layout is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/main_video_genre_list_layout_0".equals(tag)) {
            return new GenreListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_video_genre_list_layout is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/main_video_image_layout_0".equals(tag)) {
            return new VideoThumbnailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_video_image_layout is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/main_video_play_layout_0".equals(tag)) {
            return new VideoPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for main_video_play_layout is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/mycoupon_row_0".equals(tag)) {
            // mycoupon_row (index 42) and mypage_indoor_event_layout (index 43) are the last two
            // entries in the table. They close the range that the switch has to cover.
            return new SwipeCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mycoupon_row is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/mypage_indoor_event_layout_0".equals(tag)) {
            // This is the final case. Its index, 43, equals the table's highest value and the
            // capacity given when the table was created.
            return new CouponDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mypage_indoor_event_layout is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only when the lookup gave 0, meaning the layout id is not in the table.
    // Every mapped index either returned or threw inside the switch.
    return null;
  }

  /**
   * The overload takes several root views for one layout. Its result is null on every path: the
   * empty-array check, an unmapped id, and a mapped id whose first view has a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check comes before views[0] is read, so an empty array gives null instead of an
    // ArrayIndexOutOfBoundsException. A null array would still fail here with a
    // NullPointerException.
    if(views.length == 0) {
      return null;
    }
    // The lookup works as in the single-view overload, with 0 meaning an unmapped layout. An
    // unmapped id skips the tag check.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; views from index 1 onward are not read. A null tag
      // there throws for a mapped layout, just as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // A mapped layout whose first view carries a tag also ends here. No binding object is
    // constructed in this overload.
    return null;
  }
}
