/*
 * Holds an outdoor and an indoor header stacked in a frame and sends every call to the one that
 * matches the current map mode. resetToOutdoor sets the mode, shows only the outdoor header and
 * resets it. The show methods, updatePlace and updateNaviDistance change the active header's state
 * and fill its views, while finishNavi and notifyMoreClicked forward to that header's listener.
 * The view consumes all touches, and its state and content height are read from the active header.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.util.MapUtils;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import app.util.AnimUtil;

public class MapHeaderView extends FrameLayout {

	public enum SegmentItem {
		MAP, LIST
	}

	public enum HeaderState {
		NORMAL, SMALL, SEARCH, SPOT, SPOT_DETAIL, COUPON, NAVI
	}

	public OutdoorHeaderView outdoorHeader;

	public IndoorHeaderView indoorHeader;

	/**
	 * Decides which child every method acts on. Only OUTDOOR and INDOOR are handled, and with any
	 * other value most methods do nothing.
	 */
	public MapMode mode;

	public MapHeaderView(Context context, AttributeSet atts) {
		super(context, atts);

		Resources res = getResources();
		final int normalHeight = res.getDimensionPixelSize(R.dimen.mapoutdoorheaderview_normal_height);
		final int normalHeightIndoor = res.getDimensionPixelSize(R.dimen.mapindoorheaderview_normal_height);

		outdoorHeader = new OutdoorHeaderView(getContext());
		// Each header gets its own fixed normal height from resources. The indoor one is added
		// second, so it sits on top in the frame, but it starts hidden.
		addView(outdoorHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, normalHeight));

		indoorHeader = new IndoorHeaderView(getContext());
		addView(indoorHeader, new LayoutParams(LayoutParams.MATCH_PARENT, normalHeightIndoor));

		// Starts in outdoor mode, so mode is never null once construction ends.
		resetToOutdoor();
	}

	public final void resetToOutdoor() {

		mode = MapMode.OUTDOOR;

		outdoorHeader.setVisibility(VISIBLE);
		indoorHeader.setVisibility(GONE);

		outdoorHeader.resetToNormal();
	}

	public final void updatePlace(PlaceData data, boolean animate) {

		// Outdoor places go to naviView and indoor ones to smallView. A header not yet in NAVI is
		// switched first, so after this call it is in NAVI and showing the given place.
		if (mode == MapMode.OUTDOOR) {

			if (outdoorHeader.state == HeaderState.NAVI) {

				outdoorHeader.naviView.setData(data);

			} else {

				outdoorHeader.changeState(HeaderState.NAVI, animate);
				outdoorHeader.naviView.setData(data);
			}

		} else if (mode == MapMode.INDOOR) {

			if (indoorHeader.state == HeaderState.NAVI) {

				indoorHeader.smallView.setData(data);

			} else {

				indoorHeader.changeState(HeaderState.NAVI, animate);
				indoorHeader.smallView.setData(data);
			}
		}
	}

	/**
	 * Distance and walk time are formatted for the active mode, but only while its header is
	 * already in NAVI. In any other state the values are dropped.
	 */
	public final void updateNaviDistance(double distance, float length) {

		if (mode == MapMode.OUTDOOR) {

			if (outdoorHeader.state == HeaderState.NAVI) {

				MapOutdoorNaviHeaderView v = outdoorHeader.naviView;
				v.distanceView.setText(MapUtils.formatDistanceSpannable(v.getContext(), MapMode.OUTDOOR, distance));
				v.durationView.setText(MapUtils.formatWalkTimeSpannable(v.getContext(), MapMode.OUTDOOR, length));
			}

		} else if (mode == MapMode.INDOOR) {

			if (indoorHeader.state == HeaderState.NAVI) {

				NaviHeaderView v = indoorHeader.smallView;
				v.distanceView.setText(MapUtils.formatDistanceSpannable(v.getContext(), MapMode.INDOOR, distance));
				v.durationView.setText(MapUtils.formatWalkTimeSpannable(v.getContext(), MapMode.INDOOR, length));
			}
		}
	}

	public final void showNormal(boolean animate) {

		if (mode == MapMode.OUTDOOR) {

			if (outdoorHeader.state != HeaderState.NORMAL) {
				outdoorHeader.changeState(HeaderState.NORMAL, animate);
			}

		} else if (mode == MapMode.INDOOR) {

			// The indoor header refills its search view from its stored data and items even when
			// already in NORMAL. The outdoor header is left untouched if it is already NORMAL.
			if (indoorHeader.state == HeaderState.NORMAL) {

				indoorHeader.searchView.setData(indoorHeader.data, indoorHeader.items);

			} else {

				indoorHeader.changeState(HeaderState.NORMAL, animate);
				indoorHeader.searchView.setData(indoorHeader.data, indoorHeader.items);
			}

		}

	}

	public final void showSmall(boolean animate) {

		if (mode == MapMode.OUTDOOR) {

			if (outdoorHeader.state != HeaderState.SMALL) {
				outdoorHeader.changeState(HeaderState.SMALL, animate);
			}

		} else if (mode == MapMode.INDOOR) {

			// As in showNormal, the indoor normalView is refilled on every call, whether the state
			// changed or not.
			if (indoorHeader.state == HeaderState.SMALL) {

				indoorHeader.normalView.setData(indoorHeader.data);

			} else {

				indoorHeader.changeState(HeaderState.SMALL, animate);
				indoorHeader.normalView.setData(indoorHeader.data);
			}
		}
	}

	public final void showSpot(boolean animate) {

		if (mode == MapMode.OUTDOOR) {

			if (outdoorHeader.state != HeaderState.SPOT) {
				outdoorHeader.changeState(HeaderState.SPOT, animate);
			}

		} else if (mode == MapMode.INDOOR) {

			if (indoorHeader.state != HeaderState.SPOT) {
				indoorHeader.changeState(HeaderState.SPOT, animate);
			}
		}
	}

	/**
	 * Outdoor mode reports a search click and indoor mode a close click. A null listener means
	 * nothing happens.
	 */
	public final void notifyMoreClicked() {

		if (mode == MapMode.OUTDOOR) {

			if (outdoorHeader.listener != null) {
				outdoorHeader.listener.onSearchClicked();
			}

		} else if (mode == MapMode.INDOOR) {

			if (indoorHeader.listener != null) {
				indoorHeader.listener.onCloseClicked();
			}
		}
	}

	/**
	 * Ends the navigation shown in the header, as its close button does: the active header's
	 * listener is told that the close was clicked.
	 */
	public final void finishNavi() {

		if (mode == MapMode.OUTDOOR) {

			if (outdoorHeader.listener != null) {
				outdoorHeader.listener.onCloseClicked();
			}

		} else if (mode == MapMode.INDOOR) {

			if (indoorHeader.listener != null) {
				indoorHeader.listener.onCloseClicked();
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// このViewが透明でも、Viewより優先順位の低いViewにタッチイベントが伝播しないように
		return true;
	}

	/**
	 * Returns null when the mode is neither outdoor nor indoor.
	 */
	public HeaderState getState() {

		if (mode == MapMode.OUTDOOR) {
			return outdoorHeader.getState();
		} else if (mode == MapMode.INDOOR) {
			return indoorHeader.getState();
		}

		return null;
	}

	/**
	 * Returns 0 under the same condition.
	 */
	public int getContentHeight() {

		if (mode == MapMode.OUTDOOR) {

			return outdoorHeader.getContentHeight();

		} else if (mode == MapMode.INDOOR) {

			return indoorHeader.getContentHeight();
		}

		return 0;
	}

	public void setIndoorMode(boolean on) {

		// The preference is written on every call, but the outdoor header is only updated when the
		// active header's state is NORMAL. In INDOOR mode that test uses the indoor header's
		// state.
		AppPreferences.putBoolean2("hide_indoor", on);

		HeaderState state = getState();

		if (state == HeaderState.NORMAL) {
			outdoorHeader.setIndoorMode(on);
		}
	}

	/**
	 * Shows the header again after something covered the map, fading it in when animate is set.
	 */
	public final void updateVisibility(boolean animate) {

		// A header that is already visible returns here, so its alpha is not reset and no fade
		// restarts.
		if (getVisibility() == VISIBLE) {
			return;
		}

		setVisibility(VISIBLE);

		if (animate) {
			// The fade starts from 0 whatever alpha an earlier change left.
			AnimUtil.fadeAlpha(this, 0.0F, 1.0F, 250L);
		} else {
			setAlpha(1.0F);
		}
	}

	public void setKeyword(String keyword) {

		if (mode == MapMode.OUTDOOR) {
			outdoorHeader.setKeyword(keyword);
		} else if (mode == MapMode.INDOOR) {
			indoorHeader.setKeyword(keyword);
		}
	}

	public void setNaviMode(NavigationManager.NaviMode naviMode) {

		// The indoor header takes no navi mode, so in INDOOR mode this call does nothing.
		if (mode == MapMode.OUTDOOR) {
			outdoorHeader.setNaviMode(naviMode);
		}
	}
}
