/*
 * Switches the map footer between an outdoor panel and an indoor panel stacked in this
 * FrameLayout, sending most show, navigation and data calls to whichever panel the current MapMode
 * selects. Each show method compares the panel's state first and calls setFooterState only on a
 * change, so repeated calls do not re-run transitions. The footer starts hidden and becomes
 * visible through setAndroidContentHeight or updateVisibility. reset returns it to outdoor mode at
 * NORMAL and reports the resulting offset to the outdoor listener.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;
import app.map.model.FloorLevel;
import app.util.AnimUtil;

public class MapFooterView extends FrameLayout {


    /**
     * Pixel values read once at class load; the place and spot detail offsets are stored with the
     * height adjust already subtracted.
     */
    public static final int OUTDOOR_HEIGHT_ADJUST;
    public static final int OUTDOOR_PLACE_OFFSET_Y;
    public static final int OUTDOOR_SPOT_DETAIL_OFFSET_Y;

    public static final int INDOOR_HEIGHT_ADJUST;
    public static final int INDOOR_PLACE_OFFSET_Y;

    /**
     * States a footer panel can take; from this class the indoor panel is only driven into NORMAL,
     * PLACE, SPOT, SPOT_DETAIL and NAVI_WALKING.
     */
    public enum FooterState {
        NORMAL,
        PLACE,
        PLACE_SMALL,
        SPOT,
        SPOT_DETAIL,
        COUPON,
        NAVI_PREPARE,
        NAVI_WALKING,
        NAVI_DRIVING,
    }

    public MapMode mode;
    public FooterView outdoorView;
    public IndoorFooterView indoorView;




    public MapFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until setAndroidContentHeight or updateVisibility shows it.
        setVisibility(GONE);

        outdoorView = new FooterView(getContext());
        // The outdoor panel is added first, so the indoor panel draws on top when both are
        // visible.
        addView(outdoorView);

        indoorView = new IndoorFooterView(getContext());
        addView(indoorView);

        // Both panels must exist first, since reset touches the outdoor panel's state, listener
        // and buttons.
        reset(false);
    }



    static {
        Resources res = ((App) MainApplication.context).getResources();
        int spotDetailOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_spot_detail_offset_y);
        OUTDOOR_HEIGHT_ADJUST = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_height_adjust);
        int normalOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_normal_offset_y);
        // For example a place offset of 300 px and a height adjust of 20 px store 280.
        OUTDOOR_PLACE_OFFSET_Y = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_place_offset_y) - OUTDOOR_HEIGHT_ADJUST;
        int placeSmallOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_place_small_offset_y);
        int spotOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_spot_offset_y);
        OUTDOOR_SPOT_DETAIL_OFFSET_Y = spotDetailOffsetY - OUTDOOR_HEIGHT_ADJUST;
        int couponOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_coupon_offset_y);
        int naviPrepareOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_navi_prepare_offset_y);
        int naviWalkingOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_navi_walking_offset_y);
        int naviDrivingOffsetY = res.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_navi_driving_offset_y);

        res = ((App) MainApplication.context).getResources();
        INDOOR_HEIGHT_ADJUST = res.getDimensionPixelSize(R.dimen.mapindoorfooterview_height_adjust);
        int indoorNormalOffsetY = res.getDimensionPixelSize(R.dimen.mapindoorfooterview_normal_offset_y);
        INDOOR_PLACE_OFFSET_Y = res.getDimensionPixelSize(R.dimen.mapindoorfooterview_place_offset_y) - INDOOR_HEIGHT_ADJUST;
        int indoorSpotOffsetY = res.getDimensionPixelSize(R.dimen.mapindoorfooterview_spot_offset_y);
        int indoorSpotDetailOffsetY = res.getDimensionPixelSize(R.dimen.mapindoorfooterview_spot_detail_offset_y);
        int indoorNaviWalkingOffsetY = res.getDimensionPixelSize(R.dimen.mapindoorfooterview_navi_walking_offset_y);
    }

    public final void reset(boolean force) {
        mode = MapMode.OUTDOOR;
        outdoorView.setVisibility(VISIBLE);
        indoorView.setVisibility(GONE);
        // force のときは NORMAL でも状態を設定し直す (アニメーションなし)
        if (force) {
            outdoorView.setFooterState(FooterState.NORMAL, false);
        } else if (outdoorView.state != FooterState.NORMAL) {
            outdoorView.setFooterState(FooterState.NORMAL, false);
        }
        FooterView.FooterListener listener = outdoorView.listener;
        if (listener != null) {
            // The offset reported to the map is the negated sum of the outdoor normal offset and
            // height adjust, e.g. 100 and 20 give -120; the listener must be a MapActionCallback
            // for the cast to succeed.
            float offset = -FooterView.normalOffsetY - FooterView.heightAdjust;
            ((AbstractMapActivity.MapActionCallback) listener).onFooterOffsetChanged(offset);
        }
        // The car button and parking text are hidden on every reset.
        outdoorView.myCarButton.setVisibility(INVISIBLE);
        outdoorView.parkingRedText.setVisibility(INVISIBLE);
    }

    /**
     * Height the map should leave for the footer: the panel's content height minus its height
     * adjust, except outdoor NAVI_PREPARE and NAVI_WALKING and indoor NAVI_WALKING, which count
     * the full height; outdoor NAVI_DRIVING still subtracts. An outdoor PLACE panel of 400 px with
     * a 20 px adjust yields 380.
     */
    public int getContentHeight() {
        FooterState state = getState();
        if (mode == MapMode.OUTDOOR) {
            int h = outdoorView.getContentHeight();
            if (state == FooterState.NAVI_PREPARE || state == FooterState.NAVI_WALKING) {
                return h;
            }
            return h - OUTDOOR_HEIGHT_ADJUST;
        } else if (mode == MapMode.INDOOR) {
            int h = indoorView.getContentHeight();
            if (state == FooterState.NAVI_WALKING) {
                return h;
            }
            return h - INDOOR_HEIGHT_ADJUST;
        }
        // Modes other than OUTDOOR and INDOOR report 0.
        return 0;
    }

    public final void showNormal(boolean animate) {
        if (mode == MapMode.OUTDOOR) {
            if (outdoorView.state != FooterState.NORMAL) {
                outdoorView.setFooterState(FooterState.NORMAL, animate);
            }
        } else if (mode == MapMode.INDOOR) {
            if (indoorView.state != FooterState.NORMAL) {
                indoorView.setFooterState(FooterState.NORMAL, animate);
            }
        }
    }

    public final void showPlace(PlaceData place, boolean animate) {
        if (mode == MapMode.OUTDOOR) {
            PlaceData.PlaceType type = place.type;
            // Outdoors, long click, Google Places, shop and facility places use the full place
            // view, external sites use the small one, and any other type changes nothing.
            if (type == PlaceData.PlaceType.LONG_CLICK || type == PlaceData.PlaceType.GOOGLE_PLACES
                    || type == PlaceData.PlaceType.SHOP || type == PlaceData.PlaceType.SHOP_PUBLISHED
                    || type == PlaceData.PlaceType.FACILITY || type == PlaceData.PlaceType.FACILITY_PUBLISHED) {
                outdoorView.placeView.setData(place);
                if (outdoorView.state != FooterState.PLACE) {
                    outdoorView.setFooterState(FooterState.PLACE, animate);
                }
            } else if (type == PlaceData.PlaceType.EXTERNAL_SITE) {
                outdoorView.placeSmallView.setData(place);
                if (outdoorView.state != FooterState.PLACE_SMALL) {
                    outdoorView.setFooterState(FooterState.PLACE_SMALL, animate);
                }
            }
        } else if (mode == MapMode.INDOOR) {
            // Indoors every place type goes to the single place view.
            indoorView.placeView.setData(place);
            if (indoorView.state != FooterState.PLACE) {
                indoorView.setFooterState(FooterState.PLACE, animate);
            }
        }
    }

    public PlaceData getPlaceData() {
        if (mode == MapMode.OUTDOOR) {
            return outdoorView.getPlaceData();
        } else if (mode == MapMode.INDOOR) {
            return indoorView.getPlaceData();
        }
        return null;
    }

    public final void showSpot(boolean animate) {
        if (mode == MapMode.OUTDOOR) {
            if (outdoorView.state != FooterState.SPOT) {
                outdoorView.setFooterState(FooterState.SPOT, animate);
            }
        } else if (mode == MapMode.INDOOR) {
            if (indoorView.state != FooterState.SPOT) {
                indoorView.setFooterState(FooterState.SPOT, animate);
            }
        }
    }

    public final void showSpotDetail(ArrayList places) {
        if (mode == MapMode.OUTDOOR) {
            // Pager content is reloaded and rewound to the first page before the state change, and
            // spot detail is always entered with animation.
            outdoorView.placeViewPager.loadPlaces(places, true);
            outdoorView.placeViewPager.pager.setCurrentItem(0, false);
            if (outdoorView.state != FooterState.SPOT_DETAIL) {
                outdoorView.setFooterState(FooterState.SPOT_DETAIL, true);
            }
        } else if (mode == MapMode.INDOOR) {
            indoorView.placeViewPager.setData(places);
            indoorView.placeViewPager.pager.setCurrentItem(0, false);
            if (indoorView.state != FooterState.SPOT_DETAIL) {
                indoorView.setFooterState(FooterState.SPOT_DETAIL, true);
            }
        }
    }

    public void setSpotDetailCurrentData(final PlaceData data) {
        if (mode == MapMode.OUTDOOR) {
            // Forwarded only to the panel of the current mode.
            outdoorView.setSpotDetailCurrentData(data);
        } else if (mode == MapMode.INDOOR) {
            indoorView.setSpotDetailCurrentData(data);
        }
    }

    public PlaceData getSpotDetailCurrentData() {
        if (mode == MapMode.OUTDOOR) {
            return outdoorView.getSpotDetailCurrentData();
        } else if (mode == MapMode.INDOOR) {
            return indoorView.getSpotDetailCurrentData();
        }
        return null;
    }

    /**
     * Enters walking navigation without animation, clearing the navi view only when the state
     * actually changes, and hides the AR button even if navigation was already running.
     */
    public final void startWalkingNavi() {
        if (mode == MapMode.OUTDOOR) {
            if (outdoorView.state != FooterState.NAVI_WALKING) {
                outdoorView.naviView.clear();
                outdoorView.setFooterState(FooterState.NAVI_WALKING, false);
            }
            outdoorView.arButton.setVisibility(INVISIBLE);
        } else if (mode == MapMode.INDOOR) {
            if (indoorView.state != FooterState.NAVI_WALKING) {
                indoorView.naviView.clear();
                indoorView.setFooterState(FooterState.NAVI_WALKING, false);
            }
            indoorView.arButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * The mode parameter shadows the field, so the navigation mode comes from the parameter and
     * the map mode from this.mode. Driving is handled only outdoors; an indoor driving request
     * does nothing.
     */
    public final void startNavi(NavigationManager.NaviMode mode, boolean animate) {
        if (mode == NavigationManager.NaviMode.WALKING) {
            if (this.mode == MapMode.OUTDOOR) {
                if (outdoorView.state != FooterState.NAVI_WALKING) {
                    outdoorView.naviView.clear();
                    outdoorView.setFooterState(FooterState.NAVI_WALKING, animate);
                }
            } else if (this.mode == MapMode.INDOOR) {
                if (indoorView.state != FooterState.NAVI_WALKING) {
                    indoorView.naviView.clear();
                    indoorView.setFooterState(FooterState.NAVI_WALKING, animate);
                }
            }
        } else if (mode == NavigationManager.NaviMode.DRIVING) {
            if (this.mode == MapMode.OUTDOOR) {
                if (outdoorView.state != FooterState.NAVI_DRIVING) {
                    outdoorView.naviView.clear();
                    outdoorView.setFooterState(FooterState.NAVI_DRIVING, animate);
                }
            }
        }
    }

    public final void updateNavi(NavigationManager.NaviStepInfo step) {
        if (mode == MapMode.OUTDOOR) {
            FooterState state = outdoorView.state;
            // Steps that arrive while the panel is not in a navigation state are dropped, so
            // startNavi or startWalkingNavi must come first.
            if (state == FooterState.NAVI_WALKING || state == FooterState.NAVI_DRIVING) {
                outdoorView.naviView.showStep(step);
            }
        } else if (mode == MapMode.INDOOR) {
            FooterState state = indoorView.state;
            if (state == FooterState.NAVI_WALKING) {
                indoorView.naviView.showStep(step);
            }
        }
    }

    /**
     * Shows the footer again after something covered the map (it starts hidden), fading it in
     * when animate is set.
     */
    public final void updateVisibility(boolean animate) {
        // Already visible: returns without touching alpha, so a running fade is not restarted.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        if (animate) {
            AnimUtil.fadeAlpha(this, 0.0F, 1.0F, 250L);
        } else {
            // Without animation the alpha is set to 1 so the footer is fully opaque at once.
            setAlpha(1.0F);
        }
    }

    public void setParkingIcon(boolean parking) {
        // Only the indoor panel receives the parking flag; the outdoor car button and parking text
        // are hidden whatever the value.
        indoorView.setParkingIcon(parking);

        outdoorView.myCarButton.setVisibility(INVISIBLE);
        outdoorView.parkingRedText.setVisibility(INVISIBLE);
    }

    public FooterState getState() {
        // Returns null when the mode is neither OUTDOOR nor INDOOR.
        if (mode == MapMode.OUTDOOR) {
            return outdoorView.getState();
        } else if (mode == MapMode.INDOOR) {
            return indoorView.getState();
        }
        return null;
    }

    public void setAndroidContentHeight(int androidContentHeight) {
        // Receiving the content height also makes the footer visible; both panels get the same
        // value regardless of mode.
        setVisibility(VISIBLE);
        outdoorView.setAndroidContentHeight(androidContentHeight);
        indoorView.setAndroidContentHeight(androidContentHeight);
    }

    public void setOutdoorListener(FooterView.FooterListener listener) {
        // Listeners live on the panels themselves; reset reads the outdoor one to report its
        // offset.
        outdoorView.setListener(listener);
    }

    public void setIndoorListener(IndoorFooterView.IndoorFooterListener listener) {
        indoorView.setListener(listener);
    }

    public FooterView.FooterListener getOutdoorListener() {
        return outdoorView.getListener();
    }

    public IndoorFooterView.IndoorFooterListener getIndoorListener() {
        return indoorView.getListener();
    }

    public void setFloorLevel(FloorLevel floorLevel) {
        // Ignored unless the mode is INDOOR, whereas setFloorLevelView always reaches the indoor
        // panel.
        if (mode == MapMode.INDOOR) {
            indoorView.setFloorLevel(floorLevel);
        }
    }

    public void setFloorLevelView(FloorLevelView floorLevelView) {
        indoorView.setFloorLevelView(floorLevelView);
    }

    public void setCouponCurrentData(PlaceData place) {
        // Coupons are passed on only outdoors; indoors the call does nothing.
        if (mode == MapMode.OUTDOOR) {
            outdoorView.setCouponCurrentData(place);
        }
    }
}
