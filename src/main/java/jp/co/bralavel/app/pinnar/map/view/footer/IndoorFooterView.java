/*
 * Slides the indoor map's bottom area to a vertical position chosen by its current FooterState and
 * shows or hides its child views to match. setup inflates the layout, looks up the children and
 * wires their click and place listeners. setFooterState moves the footer to the state's offset,
 * computed from androidContentHeight minus getContentHeight() minus extraOffsetY. It also shifts
 * the optional floorLevelView by the same distance, and picks visibility and animation from the
 * pair of previous and new state. Animations it starts are collected in the shared animators list,
 * which the next call cancels first. setAndroidContentHeight resets the footer to NORMAL without
 * animation, so positions are only meaningful after the height has been set.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import animation.FooterAnimationEndListener;
import app.core.MainApplication;
import app.listeners.LoginClickListener;
import app.listeners.LoginTutorialClickListener;
import app.listeners.NavigationClickListener;
import app.api.model.Facility;
import app.map.model.FloorLevel;
import app.util.AnimUtil;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.MapClickDispatcher;
import jp.co.bralavel.app.pinnar.map.view.FloorLevelView;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.map.view.PlaceViewPager;

/**
 * 屋内マップのボトムエリア(最下部に表示される領域のView)
 */
public final class IndoorFooterView extends BaseFooterView {

    /**
     * Per-state offsets in pixels, read once from dimension resources when the class is first
     * loaded; getContentHeight returns one of them for the current state.
     */
    public static final int normalOffsetY;
    public static final int placeOffsetY;
    public static final int spotOffsetY;
    public static final int spotDetailOffsetY;
    public static final int naviWalkingOffsetY;
    public static final int extraOffsetY;

    static {
        Resources resources = ((App) MainApplication.application).getResources();
        normalOffsetY = resources.getDimensionPixelSize(R.dimen.mapindoorfooterview_normal_offset_y);
        placeOffsetY = resources.getDimensionPixelSize(R.dimen.mapindoorfooterview_place_offset_y);
        spotOffsetY = resources.getDimensionPixelSize(R.dimen.mapindoorfooterview_spot_offset_y);
        spotDetailOffsetY = resources.getDimensionPixelSize(R.dimen.mapindoorfooterview_spot_detail_offset_y);
        naviWalkingOffsetY = resources.getDimensionPixelSize(R.dimen.mapindoorfooterview_navi_walking_offset_y);
        // Fixed raw value, not scaled from resources, and subtracted from the target position in
        // every state.
        extraOffsetY = 45;
    }

    public ImageView myLocationButton;
    public TextView floorLevelText;
    public View shadowView;
    public ImageView arButton;
    public ImageView myCarIcon;
    public TextView parkingRedText;
    /**
     * May be null; notifyFloorLevelAnchor checks for that before calling it.
     */
    public IndoorFooterListener listener;
    public MapFooterNaviView naviView;
    public PlaceView placeView;
    public PlaceViewPager placeViewPager;
    /**
     * Optional; when null, setFooterState moves only the footer itself.
     */
    public FloorLevelView floorLevelView;

    public IndoorFooterView(Context context) {
        super(context);
    }

    @Override
    public final void setup() {

        LayoutInflater.from(getContext()).inflate(R.layout.mapindoorfooterview, this);
        this.shadowView = findViewById(R.id.shadow);
        this.floorLevelText = (TextView) findViewById(R.id.floorlevel);
        this.arButton = (ImageView) findViewById(R.id.ar);
        this.myLocationButton = (ImageView) findViewById(R.id.mylocation);
        this.placeView = (PlaceView) findViewById(R.id.placeview);
        this.placeViewPager = (PlaceViewPager) findViewById(R.id.placeviewpager);
        this.naviView = (MapFooterNaviView) findViewById(R.id.naviview);
        this.myCarIcon = (ImageView) findViewById(R.id.myCar);
        this.parkingRedText = (TextView) findViewById(R.id.parkingRedText);

        // The footer starts hidden after inflation; something else must make it visible.
        setVisibility(View.GONE);

        AppUtils.setThrottledClickListener(this.floorLevelText, 0, new NavigationClickListener(this, 6));

        AppUtils.setSafeClickListener(this.arButton, new LoginClickListener(this, 4));

        AppUtils.setSafeClickListener(this.myLocationButton, new LoginTutorialClickListener(this, 2));

        AppUtils.setSafeClickListener(this.myCarIcon, new MapClickDispatcher(this, 3));

        this.placeView.setListener(new IndoorPlaceListener(this));
        this.placeViewPager.setListener(new IndoorPagerListener(this));

    }

    /**
     * The old state is kept in normalState before the new one is stored, because every branch
     * below decides on the pair of states. Example: androidContentHeight 1800 with a NORMAL offset
     * of 300 gives newY = 1800 - 300 - 45 = 1455.
     */
    public final void setFooterState(final MapFooterView.FooterState newState, boolean isAnim) {
        this.normalState = this.state;
        this.state = newState;
        // Stops animations left over from a previous transition, so two slides never fight over
        // translationY.
        cancelAnimators();

        int androidContentHeight = this.androidContentHeight;
        int extraOffsetY = IndoorFooterView.extraOffsetY;

        int newY = androidContentHeight - getContentHeight() - extraOffsetY;

        // The anchor is taken at the footer's current translation. currentY is the distance still
        // to travel, so the floor view moves by the same amount as the footer. Example: height
        // 1800, anchor y 1500, floorOffsetY 20 gives floorY -280; translation 1600 and newY 1455
        // give currentY 145 and floorNewY -425.
        if (floorLevelView != null) {
            Point floorAnchor = getFloorLevelViewAnchor();
            float floorY = -(androidContentHeight - floorAnchor.y) + FloorLevelView.floorOffsetY;
            float currentY = getTranslationY() - newY;
            float floorNewY = floorY - currentY;
            if (isAnim) {
                this.animators.add(AnimUtil.slideY(floorLevelView, floorY, floorNewY));
            } else {
                floorLevelView.setTranslationY(floorNewY);
            }
        }

        if (this.state == MapFooterView.FooterState.NORMAL) {
            // In the animated case, leaving PLACE slides with an end listener instead of hiding
            // placeView here; the immediate case hides it and jumps.
            if (this.normalState == MapFooterView.FooterState.PLACE) {
                this.shadowView.setVisibility(View.GONE);
                this.arButton.setVisibility(View.GONE);
                this.placeViewPager.animateOut(false);
                if (isAnim) {
                    this.animators.add(AnimUtil.slideYWithCallback(this, getTranslationY(), newY, new FooterAnimationEndListener(this, 10)));
                } else {
                    this.placeView.setVisibleAnimated(false);
                    setTranslationY(newY);
                }
            } else if (this.normalState == MapFooterView.FooterState.SPOT) {
                this.shadowView.setVisibility(View.GONE);
                this.arButton.setVisibility(View.GONE);
                this.placeView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                if (isAnim) {
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    setTranslationY(newY);
                }
            } else if (this.normalState == MapFooterView.FooterState.SPOT_DETAIL) {
                this.arButton.setVisibility(View.GONE);
                this.placeView.setVisibleAnimated(false);
                if (isAnim) {
                    this.animators.add(AnimUtil.slideYWithCallback(this, getTranslationY(), newY, new FooterAnimationEndListener(this, 11)));
                } else {
                    this.shadowView.setVisibility(View.GONE);
                    this.placeViewPager.animateOut(false);
                    setTranslationY(newY);
                }
            } else if (this.normalState == MapFooterView.FooterState.NAVI_WALKING) {
                this.shadowView.setVisibility(View.GONE);
                this.placeView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                if (isAnim) {
                    this.animators.add(AnimUtil.fadeOut(this.arButton, 250L, new FooterAnimationEndListener(this, 12)));
                } else {
                    this.arButton.setVisibility(View.GONE);
                }
                setTranslationY(newY);
                this.naviView.setVisibility(View.GONE);
            } else {
                this.shadowView.setVisibility(View.GONE);
                this.arButton.setVisibility(View.GONE);
                this.placeView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                setTranslationY(newY);
            }
            // NORMAL always resets the floor text's bottom margin to a raw 85; the cast requires
            // the text's parent to give it margin layout params.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) this.floorLevelText.getLayoutParams();
            mlp.bottomMargin = 85;
            this.floorLevelText.requestLayout();
        } else if (this.state == MapFooterView.FooterState.PLACE) {
            this.shadowView.setVisibility(View.GONE);
            this.arButton.setVisibility(View.GONE);
            this.placeView.setVisibility(View.VISIBLE);
            this.placeView.setAlpha(1.0f);
            this.placeViewPager.animateOut(false);
            if (this.normalState == MapFooterView.FooterState.NORMAL) {
                if (isAnim) {
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    setTranslationY(newY);
                }
            } else {
                setTranslationY(newY);
            }
        } else if (this.state == MapFooterView.FooterState.SPOT) {
            this.shadowView.setVisibility(View.GONE);
            this.arButton.setVisibility(View.GONE);
            this.placeViewPager.animateOut(false);
            // From NORMAL the place card is hidden, while from PLACE the animator returned by
            // placeView is kept so a later call can cancel it.
            if (this.normalState == MapFooterView.FooterState.NORMAL) {
                this.placeView.setVisibleAnimated(false);
                if (isAnim) {
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    setTranslationY(newY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE) {
                this.animators.add(this.placeView.setVisibleAnimated(isAnim));
                if (isAnim) {
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    setTranslationY(newY);
                }
            } else {
                this.placeView.setVisibleAnimated(false);
                setTranslationY(newY);
            }
        } else if (this.state == MapFooterView.FooterState.SPOT_DETAIL) {
            this.shadowView.setVisibility(View.VISIBLE);
            this.arButton.setVisibility(View.GONE);
            // SPOT_DETAIL lowers the floor text's margin to 30; other states except NORMAL leave
            // whatever margin was last set.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) this.floorLevelText.getLayoutParams();
            mlp.bottomMargin = 30;
            this.floorLevelText.requestLayout();
            this.placeView.setVisibleAnimated(false);
            // Only from NORMAL or SPOT does the shadow fade in and the footer slide; other origins
            // jump and show the shadow at once.
            if (this.normalState == MapFooterView.FooterState.NORMAL || this.normalState == MapFooterView.FooterState.SPOT) {
                if (isAnim) {
                    this.animators.add(AnimUtil.fadeIn(this.shadowView, 250L, 250L));
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    setTranslationY(newY);
                }
            } else {
                setTranslationY(newY);
            }
        } else if (this.state == MapFooterView.FooterState.NAVI_WALKING) {
            // The AR button and navi panel are made visible and opaque before any branch, so each
            // origin below only handles the views it must hide.
            this.arButton.setVisibility(View.VISIBLE);
            this.arButton.setAlpha(1.0f);
            this.naviView.setVisibility(View.VISIBLE);
            this.naviView.setAlpha(1.0f);
            // From NORMAL the AR button fades in as the footer rises to the panel under its
            // buttons' row.
            if (this.normalState == MapFooterView.FooterState.NORMAL) {
                this.shadowView.setVisibility(View.GONE);
                this.placeView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                if (isAnim) {
                    this.animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    setTranslationY(newY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE) {
                this.shadowView.setVisibility(View.GONE);
                this.animators.add(this.placeView.setVisibleAnimated(isAnim));
                this.placeViewPager.animateOut(false);
                if (isAnim) {
                    this.animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    setTranslationY(newY);
                }
            } else if (this.normalState == MapFooterView.FooterState.SPOT_DETAIL) {
                this.placeView.setVisibleAnimated(false);
                this.animators.add(this.placeViewPager.animateOut(false));
                if (isAnim) {
                    this.animators.add(AnimUtil.fadeAlpha(this.shadowView, 1.0f, 0.0f, 250L));
                    this.animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                    this.animators.add(AnimUtil.slideY(this, getTranslationY(), newY));
                } else {
                    this.shadowView.setVisibility(View.GONE);
                    setTranslationY(newY);
                }
            } else {
                this.shadowView.setVisibility(View.GONE);
                this.placeView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                setTranslationY(newY);
            }
        }

    }

    /**
     * Maps the current state to its offset; a null or unlisted state returns 0, which puts the
     * footer at androidContentHeight minus 45.
     */
    @Override
    public int getContentHeight() {
        if (this.state == MapFooterView.FooterState.NORMAL) {
            return normalOffsetY;
        } else if (this.state == MapFooterView.FooterState.PLACE) {
            return placeOffsetY;
        } else if (this.state == MapFooterView.FooterState.SPOT) {
            return spotOffsetY;
        } else if (this.state == MapFooterView.FooterState.SPOT_DETAIL) {
            return spotDetailOffsetY;
        } else if (this.state == MapFooterView.FooterState.NAVI_WALKING) {
            return naviWalkingOffsetY;
        }
        return 0;
    }

    /**
     * The base class stores the height first, because setFooterState reads
     * this.androidContentHeight to place the footer.
     */
    @Override
    public void setAndroidContentHeight(int androidContentHeight) {
        super.setAndroidContentHeight(androidContentHeight);
        setFooterState(MapFooterView.FooterState.NORMAL, false);
    }

    public IndoorFooterListener getListener() {
        return listener;
    }

    /**
     * indoorFacility must not be null. The floor text shows only when the facility allows moving
     * between floors, and both place views receive the same facility.
     */
    public void setData(Facility indoorFacility) {
        this.floorLevelText.setVisibility(indoorFacility.canMoveFloor ? View.VISIBLE : View.GONE);
        this.placeView.setIndoorNaviFacilityData(indoorFacility);
        this.placeViewPager.setIndoorNaviFacilityData(indoorFacility);
    }

    public void setFloorLevel(FloorLevel floorLevel) {
        this.floorLevelText.setText(floorLevel.toString());
    }

    public void setListener(IndoorFooterListener listener) {
        this.listener = listener;
    }

    /**
     * The car icon is shown in both cases with a different image. The red text becomes INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    public void setParkingIcon(boolean showRedPin) {
        if(showRedPin) {
            this.myCarIcon.setImageResource(2131230849);
            this.myCarIcon.setVisibility(View.VISIBLE);
            parkingRedText.setVisibility(View.VISIBLE);
        } else{
            this.myCarIcon.setImageResource(2131231166);
            this.myCarIcon.setVisibility(View.VISIBLE);
            parkingRedText.setVisibility(View.INVISIBLE);
        }
    }

    public PlaceData getPlaceData() {
        return this.placeView.getData();
    }

    public PlaceData getSpotDetailCurrentData() {
        return this.placeViewPager.getCurrentData();
    }

    public void setSpotDetailCurrentData(PlaceData data) {
        this.placeViewPager.setCurrentData(data);
    }

    public void setFloorLevelView(FloorLevelView floorLevelView) {
        this.floorLevelView = floorLevelView;
    }

    /**
     * x is the floor text's left edge less 4 dp. y adds the footer's current translation to the
     * text's Y, so the anchor follows the footer as it slides.
     */
    private Point getFloorLevelViewAnchor() {
        int x = (int) (this.floorLevelText.getX() - AppUtils.dpToPx(4.0f));
        float footerY = IndoorFooterView.this.getTranslationY();
        int y = (int) (this.floorLevelText.getY() + footerY);
        return new Point(x, y);
    }

    /**
     * Does nothing when no listener has been set.
     */
    public static void notifyFloorLevelAnchor(IndoorFooterView view) {
        IndoorFooterView.IndoorFooterListener listener = view.listener;
        if (listener != null) {
            listener.onAnchorChanged(view.getFloorLevelViewAnchor());
        }
    }

    /**
     * Callbacks the indoor footer reports to its owner, including floor-anchor changes and button
     * actions.
     */
    public interface IndoorFooterListener {

        void onAnchorChanged(Point point);

        void onArClicked();

        void onMyLocationClicked();

        void onMyCarClicked();

        void onPlaceSelected(PlaceData data);

        void onSpotSelected(PlaceData data);

    }

}
