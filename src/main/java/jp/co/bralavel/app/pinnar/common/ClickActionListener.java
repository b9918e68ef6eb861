/*
 * Routes clicks from many screens through one listener class: the constructor stores a target and
 * an action index, and onClick casts the target to the type that index expects and forwards the
 * click. Most branches read a listener from the target, or from an object reached through it, and
 * call it only when non-null, so clicks before a listener is set are dropped. The target must
 * match its action's type or the cast throws ClassCastException at click time.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.Intent;
import android.view.View;

import app.coupon.list.VideoImageAdapter;
import jp.co.bralavel.app.pinnar.map.ArCautionDialog;
import jp.co.bralavel.app.pinnar.map.CouponBookChildActivity;
import jp.co.bralavel.app.pinnar.map.FacilityDetailActivity;
import jp.co.bralavel.app.pinnar.map.TutorialMapActivity;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterNaviView;
import jp.co.bralavel.app.pinnar.map.view.footer.NaviViewListener;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSpotDetailView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.SmallListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.header.SpotDetailListenerAdapter;

/**
 * Click listener whose behaviour is selected by the action index given
 * together with its target object.
 */
public final class ClickActionListener implements View.OnClickListener
{
	/**
	 * Picks the branch in onClick: 0 to 7 each select a case, and any other value, negatives
	 * included, falls to the default header-menu branch.
	 */
	public final int action;
	public final Object target;

	public ClickActionListener(final Object target, final int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public void onClick(final View view)
	{
		switch (action) {
			case 0:
				((InternalBrowserActivity) target).webView.goForward();
				break;

			case 1:
				final ArCautionDialog.ArCautionDismissListener  listener =
						((ArCautionDialog.ArCautionDialogContent) target).dialog.dismissListener;
				if (listener != null) {
					listener.onCancel();
				}
				break;

			case 2:
				final FacilityDetailActivity activity = (FacilityDetailActivity) target;
				// Opens the coupon screen with the facility's coupon data as an extra; the result
				// comes back to this activity under request code 1004.
				activity.startActivityForResult(
						new Intent(activity, CouponBookChildActivity.class)
							.putExtra("EXTRA_COUPONDATA", activity.couponData) ,
						1004);

				FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.DETAIL,
						FirebaseAnalyticsHelper.FaAction.DETAIL_SHOW_COUPON, activity.shopData.shopId, null);
				break;

			case 3:
				TutorialMapActivity.finishAndStartTutorial((TutorialMapActivity) target);
				break;

			case 4:
				// The clicked view itself is passed on, so the adapter's item listener receives
				// the real view rather than the target.
				final View.OnClickListener listener1 =
						((VideoImageAdapter) target).itemClickListener;
				if (listener1 != null) {
					listener1.onClick(view);
				}
				break;

			case 5:
				final PlaceView view1 = (PlaceView) target;
				final PlaceView.PlaceViewListener listener2 = view1.listener;
				if (listener2 != null) {
					listener2.onShareClicked(view1.data);
				}
				break;

			case 6: {
				final MapFooterNaviView naviView = (MapFooterNaviView) target;
				// The tapped icon is marked selected before any listener is checked, so it changes
				// even when no listener is set.
				naviView.setSelectedIcon(view, true);

				final MapFooterNaviView.NaviListener naviListener = naviView.listener;
				if (naviListener != null) {
					// The navi listener must be a NaviViewListener; its footer field leads back to
					// the footer whose header state and listener decide whether driving mode is
					// sent.
					final FooterView footerView = ((NaviViewListener) naviListener).footer;
					// Driving mode is only offered while the header is in navigation state
					if (footerView.headerState == MapHeaderView.HeaderState.NAVI) {
						final FooterView.FooterListener footerListener = footerView.listener;
						if (footerListener != null) {
							footerListener.onNaviModeSelected(NavigationManager.NaviMode.DRIVING);
						}
					}
				}
				break;
			}

			case 7: {
				final MapHeaderSpotDetailView.SpotDetailListener spotListener =
						((MapHeaderSpotDetailView) target).listener;
				if (spotListener != null) {
					// Action 7 hops from the spot-detail view through its adapter to the owning
					// indoor header's listener; each link may be null and is checked.
					final IndoorHeaderView.Listener indoorListener =
							((SpotDetailListenerAdapter) spotListener).owner.listener;
					if (indoorListener != null) {
						indoorListener.onSpotClicked();
					}
				}
				break;
			}

			default: {
				final SmallHeaderView.SmallListener smallListener =
						((SmallHeaderView) target).listener;
				if (smallListener != null) {
					// Same hop for the small header: adapter, then the outdoor header that owns
					// it, then that header's menu listener.
					final OutdoorHeaderView.Listener outdoorListener =
							((SmallListenerAdapter) smallListener).owner.listener;
					if (outdoorListener != null) {
						outdoorListener.onMenuClicked();
					}
				}
				break;
			}
		}
	}
}
