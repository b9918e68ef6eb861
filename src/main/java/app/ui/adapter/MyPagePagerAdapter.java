/*
 * Supplies the four My Page tabs to a ViewPager2. Position 1 is LocationFragment, 2 is
 * CouponListFragment, 3 is MyPageEventFragment, and 0 or any other position is ItemListFragment.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.mypage.list.CouponListFragment;
import app.mypage.list.ItemListFragment;
import app.mypage.list.LocationFragment;
import app.mypage.list.MyPageEventFragment;

public final class MyPagePagerAdapter extends FragmentStateAdapter {
   @Override
   public final int getItemCount() {
      return 4;
   }

   @Override
   public final Fragment createFragment(int position) {
      return (Fragment)(position != 1?(position != 2?(position != 3?new ItemListFragment():new MyPageEventFragment()):new CouponListFragment()):new LocationFragment());
   }

   public MyPagePagerAdapter(FragmentActivity activity) {
      // The tab fragments are held by the activity's fragment manager and follow its lifecycle.
      super(activity.getSupportFragmentManager(), activity.getLifecycle());
   }
}
