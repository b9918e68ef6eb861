/*
 * Gives a ViewPager2 exactly one page, a new IndoorCouponListFragment, so createFragment is only
 * asked for position 0 and ignores its argument.
 */
package app.coupon.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.indoor.intro.IndoorCouponListFragment;

public final class PagerFragmentAdapter extends FragmentStateAdapter {
    public PagerFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final Fragment createFragment(int i) {
        return new IndoorCouponListFragment();
    }
}
