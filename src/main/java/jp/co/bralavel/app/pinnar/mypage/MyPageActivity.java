/*
 * Hosts the member's my-page screen: a ViewPager2 of four pages kept in step with a bottom
 * navigation bar in both directions, with swiping turned off so that the bar drives page changes.
 * The member profile is cached in user after the first successful fetch and is refreshed on resume
 * once loaded, and the screen closes on resume if there is no auth token. onCreate reads the
 * launch extra before init, because init uses showCouponTab to pick the starting page.
 */
package jp.co.bralavel.app.pinnar.mypage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.api.model.BaseResponse;
import app.api.model.MemberProfile;
import app.api.model.MemberResponse;

import app.binding.MainTabsBinding2;

import callback.UserRefreshCallback;

import app.listeners.LoginClickListener;

import app.ui.adapter.MyPagePagerAdapter;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;

import androidx.core.content.ContextCompat;

public class MyPageActivity extends PinnarBaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

	public static final int DEFAULT_PAGE = 0;

	public ViewPager2 viewPager;

	/**
	 * Stays null until fetchUser's request succeeds; fetchUser and onResume both treat null as
	 * "not loaded yet".
	 */
	public MemberProfile user;

	public BottomNavigationView bottomNav;

	public MainTabsBinding2 binding;

	public boolean showCouponTab = false;

	public final Intent resultIntent = new Intent();

	@Override
	public final void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		binding = DataBindingUtil.setContentView(MyPageActivity.this, R.layout.activity_mypage);
		// Only the exact value "myPage" opens the coupon page; a missing extra gives null, which
		// equals handles without throwing.
		if ("myPage".equals(getIntent().getStringExtra("EXTRA"))) {
			showCouponTab = true;
		}

		init();
	}

	@Override
	public final void onResume() {

		super.onResume();
		// Refreshes only a profile that is already loaded; the first load goes through fetchUser
		// instead.
		if (PinnarApiHelper.hasAuthToken() && user != null) {
			PinnarApiHelper.fetchUserDetail("USER_REFRESH", new UserRefreshCallback(this));
		}

		// Without an auth token the screen closes, whether or not a profile was loaded.
		if (!PinnarApiHelper.hasAuthToken()) {
			finish();
		}
	}

	@Override
	public final void onBackPressed() {

		super.onBackPressed();
		finish();
	}

	@Override
	public final boolean hasAllPermissions(String... permissions) {

		// Stops at the first permission that is not granted (a result other than 0,
		// PERMISSION_GRANTED); an empty argument list returns true.
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(this, perm)
				!= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * ユーザーを取得する
	 *
	 * @param callback コールバック
	 */
	public final void fetchUser(ResultCallback<MemberProfile> callback) {

		// A cached profile is answered at once on the caller's thread with no request; otherwise
		// the answer arrives later through the API callback.
		if (user != null) {
			callback.onResult(user);
		} else {
			PinnarApiHelper.fetchUserDetail("USER_DETAIL", new PinnarApiHelper.ApiCallback() {
				@Override
				public void onSuccess(Object object) {

					MemberResponse result = (MemberResponse) object;

					// The toolbar title and image are set only on this fetch path, not when the
					// cached profile is returned.
					binding.toolbarTitle.setText(result.memberInfo.memberName);
					binding.userImage.setImageURI(result.memberInfo.imageUrl);
					user = result.memberInfo;
					if (callback != null) {
						callback.onResult(user);
					}
				}

				@Override
				public void onError(BaseResponse response) {

					// On failure user stays null, so a later call retries; only the dialog's
					// positive button closes the screen.
					hideLoading();
					showMessageWithCallback(R.string.messagedialog_network_error,
						new MessageDialogFragment.DialogCallback() {
							@Override
							public void onPositive() {

								finish();
							}

							@Override
							public void onNegative() {
								/* ignore it */
							}

							@Override
							public void onCancelled(int requestCode) { /* ignore it */}

							@Override
							public void onDismissed() { /* ignore it */}

							@Override
							public void onItemSelected(int itemId) { /* ignore it */}
						});
				}
			});
		}

	}

	public final MemberProfile getMemberProfile() {

		// Returns null until the profile has been fetched.
		return user != null ? user : null;
	}

	/**
	 * ユーザーを扱う際の画面状態を遷移させるためコールバックを利用する
	 *
	 * @param <T> T
	 */
	public interface ResultCallback<T> {

		void onResult(T t);
	}

	@SuppressLint("ResourceType")
	public final void init() {

		// Of the header events, only onFavoriteSave acts, and it closes the activity; the others
		// are ignored on this screen.
		binding.headerView.setListener(new HeaderView.HeaderListener() {

			@Override
			public void onUpload() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFavoriteSave() {

				MyPageActivity.this.finish();
			}

			@Override
			public void onSave() {

			}

			@Override
			public void onFavorite() {

			}

			@Override
			public void onClose() {

			}

			@Override
			public void onArrow() {

			}

			@Override
			public void onHelp() {

			}

			@Override
			public void onTrimVideoNext() {

			}
		});

		binding.menuButton.setOnClickListener(new LoginClickListener(this, 7));

		viewPager = binding.viewPager;
		bottomNav = binding.bottomNavigation;

		// リスナの設定
		bottomNav.setOnNavigationItemSelectedListener(MyPageActivity.this);

		MyPagePagerAdapter pagerAdapter = new MyPagePagerAdapter(MyPageActivity.this);

		// Positions 0 to 3 map to spot, coupon, event and video both here and in
		// onNavigationItemSelected, so the adapter's page order must match.
		viewPager.setAdapter(pagerAdapter);
		// ページ切り替え時にボトムナビゲーションの選択状態を合わせる
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {

				// Any other position leaves the bar's selection unchanged.
				switch (position) {
				case 0:
					bottomNav.getMenu().findItem(R.id.item_spot).setChecked(true);
					break;
				case 1:
					bottomNav.getMenu().findItem(R.id.item_coupon).setChecked(true);
					break;
				case 2:
					bottomNav.getMenu().findItem(R.id.item_event).setChecked(true);
					break;
				case 3:
					bottomNav.getMenu().findItem(R.id.item_video).setChecked(true);
					break;
				default:
				}
			}
		});

		// クーポンタブが選択された状態で表示するか否か
		if (showCouponTab) {
			bottomNav.getMenu().findItem(R.id.item_coupon).setChecked(true);
			// false jumps straight to page 1 without animating past page 0.
			viewPager.setCurrentItem(1, false);
		}

		// With swiping off, pages change only through setCurrentItem calls.
		viewPager.setUserInputEnabled(false);
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem menuItem) {

		// Each known item selects its page and logs an analytics event; returning true, even for
		// unknown ids, shows the tapped item as selected.
		switch (menuItem.getItemId()) {
		case R.id.item_spot:
			viewPager.setCurrentItem(0);
			FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MY_PAGE,
				FirebaseAnalyticsHelper.FaAction.MY_PAGE_SPOT, null, null);
			break;
		case R.id.item_coupon:
			viewPager.setCurrentItem(1);
			FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MY_PAGE,
				FirebaseAnalyticsHelper.FaAction.MY_PAGE_COUPON, null, null);
			break;
		case R.id.item_event:
			viewPager.setCurrentItem(2);
			FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MY_PAGE,
				FirebaseAnalyticsHelper.FaAction.MY_PAGE_EVENT, null, null);
			break;
		case R.id.item_video:
			viewPager.setCurrentItem(3);
			FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.MY_PAGE,
				FirebaseAnalyticsHelper.FaAction.MY_PAGE_VIDEO, null, null);
			break;
		default:
		}
		return true;
	}
}
