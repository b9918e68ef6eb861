/*
 * Abstract binding holding six views of a tabbed main screen, from the header down to the
 * ViewPager2 that shows the pages; MainActivityBinding casts them from its mapped slots and passes
 * them in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.bralavel.app.pinnar.common.view.HeaderView;

public abstract class MainTabsBinding2 extends ViewDataBinding {

    /**
     * The tabLayout parameter is stored as bottomNavigation and headerview as headerView; callers
     * must pass views in this parameter order.
     */
    public MainTabsBinding2(Object bindingComponent, View root,
                               HeaderView headerview,
                               ImageView menuButton,
                               BottomNavigationView tabLayout,
                               SimpleDraweeView userImage,
                               TextView toolbarTitle,
                             ViewPager2 viewPager) {
        // The 0 means no observable fields are tracked for this binding.
        super(bindingComponent, root, 0);

        this.headerView = headerview;
        this.menuButton = menuButton;
        this.bottomNavigation = tabLayout;
        this.userImage = userImage;
        this.toolbarTitle = toolbarTitle;
        this.viewPager = viewPager;
    }


    @NonNull
    public final HeaderView headerView;

    @NonNull
    public final ImageView menuButton;

    /**
     * Typed as BottomNavigationView even though MainActivityBinding fills it from the slot of the
     * tabLayout id.
     */
    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final SimpleDraweeView userImage;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final ViewPager2 viewPager;






}
