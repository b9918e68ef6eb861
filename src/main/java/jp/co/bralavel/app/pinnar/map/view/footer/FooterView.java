/*
 * Drives the map screen's bottom panel through a set of footer states, each with its own content
 * height, visible child widgets and map offset. setup inflates the layout, gives each child view a
 * listener object bound to this footer, and adds a banner ad whose measured height feeds two
 * static size fields; the other sizes are read once from dimension resources when the class loads.
 * setFooterState records the outgoing state in normalState, computes footerHeight from
 * getContentHeight for the new state, calls cancelAnimators, then branches on the pair of new and
 * outgoing state to show, hide or animate the children and slide the whole view to its target Y,
 * handing the driving navigation case to updateNaviDrivingState. When a listener is set, each
 * change ends by asking the activity's marker manager to redraw its clusters.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.google.android.gms.ads.AdView;



import app.util.AdRequestFactory;
import app.util.AnimUtil;
import app.util.AppUtils;

import tasks.TypedCallbackAdapter;


import app.core.MainApplication;

import app.listeners.MultiClickListener;
import app.listeners.ViewActionClickListener;

import animation.FooterAnimationEndListener;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity.MapActionCallback;
import jp.co.bralavel.app.pinnar.map.MapItemClickListener;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.CouponViewPager;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.map.view.PlaceViewPager;

/**
 * Pinnarのマップ画面の下部に表示されるフッタービュー。
 * <p>
 * 画面状態（場所選択、近くのスポット、クーポン、ナビゲーションなど）に応じて、
 * フッターの状態（{@link MapFooterView.FooterState}）を切り替え、適切なUIコンポーネントを表示します。
 *
 */
public final class FooterView extends BaseFooterView {
    /**
     * Banner height in pixels as measured in setup. It is static, so every footer instance shares
     * the value from the most recent setup; NORMAL lifts the location button by this amount and
     * folds it into the map offset.
     */
    public static int adHeight;
    /**
     * This and the offsets below are pixel sizes read from dimension resources in the static
     * block; getContentHeight returns one of them per state, and setFooterState adds extraOffset
     * to form footerHeight.
     */
    public static final int normalOffsetY;
    public static final int placeOffsetY;
    public static final int placeSmallOffsetY;
    public static final int spotOffsetY;
    public static final int spotDetailOffsetY;
    public static final int couponOffsetY;
    public static final int naviPrepareOffsetY;
    public static final int naviWalkingOffsetY;
    public static final int naviDrivingOffsetY;
    /**
     * Height of the navigation panel; subtracting it from footerHeight gives the translation that
     * pins that panel to the footer's bottom edge.
     */
    public static final int naviHeight;
    /**
     * Part of the banner height that is not added to the NORMAL content height; setup adds only
     * the banner's excess over this value.
     */
    public static final int heightAdjust;
    /**
     * Starts as a resource dimension in the static block, then setup overwrites it with the
     * banner's excess over heightAdjust, so a NORMAL height computed before setup runs uses the
     * resource value instead.
     */
    public static int adjustedAdHeight;
    /**
     * Added to adHeight and negated to form the map offset sent to the listener in NORMAL.
     */
    public static final int adMargin;
    /**
     * A plain integer added unscaled to every content height to form footerHeight, unlike the
     * other sizes, which come from resources already converted to pixels.
     */
    public static final int extraOffset = 90;
    static {
        String tag = App.TAG;
        // The static block runs when the class is first loaded, so MainApplication.instance must
        // already hold an App by then; a null or other type makes class initialization fail and
        // the class unusable afterwards.
        Resources resources = ((App) MainApplication.instance).getResources();
        normalOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_normal_offset_y);
        placeOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_place_offset_y);
        placeSmallOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_place_small_offset_y);
        spotOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_spot_offset_y);
        spotDetailOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_spot_detail_offset_y);
        couponOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_coupon_offset_y);
        naviPrepareOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_navi_prepare_offset_y);
        naviWalkingOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_navi_walking_offset_y);
        naviDrivingOffsetY = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_navi_driving_offset_y);
        naviHeight = resources.getDimensionPixelSize(R.dimen.mapfooternaviview_height);
        heightAdjust = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_height_adjust);
        adjustedAdHeight = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_ad_height);
        adMargin = resources.getDimensionPixelSize(R.dimen.mapoutdoorfooterview_ad_mergin);
    }

    /**
     * These child views are looked up in setup and stay null until it runs; setFooterState
     * dereferences most of them in every branch, so no state change may happen before setup.
     */
    public View shadowView;
    public ImageView myLocationButton;
    public ImageView arButton;
    public ImageView naviStartButton;
    public PlaceView placeView;
    public PlaceView placeSmallView;
    public PlaceViewPager placeViewPager;
    public CouponViewPager couponViewPager;
    public MapFooterNaviView naviView;
    /**
     * The only child that setFooterState checks for null; when present it is shown in NORMAL and
     * set GONE in every other state, together with the location button's lift.
     */
    public AdView adView;
    public ImageView myCarButton;
    public TextView parkingRedText;
    /**
     * Declared as FooterListener, but every use in this class casts it to MapActionCallback, so an
     * object set here must implement both types or the cast throws ClassCastException at the next
     * state change.
     */
    public FooterListener listener;
    /**
     * Content height of the current state plus extraOffset; recomputed near the top of each
     * setFooterState call and read again by updateNaviDrivingState.
     */
    public int footerHeight;
    /**
     * Inflation and child lookup are done in setup, not here.
     */
    public FooterView(Context context) {
        super(context);
    }

    public void setListener(FooterListener listener) {
        this.listener = listener;
    }

    public FooterListener getListener() {
        return this.listener;
    }

    @Override
    public void setAndroidContentHeight(int height) {
        super.setAndroidContentHeight(height);
        // A new content height changes every target position, so the footer is reset to NORMAL
        // without animation, which recomputes footerHeight, the banner state and the map offset
        // from the new height; any state shown before is dropped, and setup must already have run.
        this.setFooterState(MapFooterView.FooterState.NORMAL, false);
    }

    @Override
    public final void setup() {
        // Passing this as root attaches the inflated views to this footer, which is why the
        // findViewById calls below find them on this view.
        LayoutInflater.from(this.getContext()).inflate(R.layout.mapoutdoorfooterview, this);
        this.shadowView = this.findViewById(R.id.shadow);
        this.myLocationButton = (ImageView)this.findViewById(R.id.mylocation);
        this.arButton = (ImageView)this.findViewById(R.id.ar);
        this.naviStartButton = (ImageView)this.findViewById(R.id.navistart);
        this.placeView = (PlaceView)this.findViewById(R.id.placeview);
        this.placeSmallView = (PlaceView)this.findViewById(R.id.placesmallview);
        this.placeViewPager = (PlaceViewPager)this.findViewById(R.id.placeviewpager);
        this.couponViewPager = (CouponViewPager)this.findViewById(R.id.couponviewpager);
        this.naviView = (MapFooterNaviView)this.findViewById(R.id.naviview);

        // 車ボタン
        this.myCarButton = (ImageView)this.findViewById(R.id.myCar);
        this.parkingRedText = (TextView)this.findViewById(R.id.parkingRedText);

        LinearLayout adLayout = (LinearLayout)this.findViewById(R.id.adlayout);
        // The banner is built into adLayout, and its size is read on the next line so the static
        // heights are set before any state change uses them.
        this.adView = AdRequestFactory.addBannerAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", this.getContext(), adLayout, -1, 0.0F, 17);
        // Converts the ad size to pixels for this context's density; because the field is static,
        // this overwrites the value for all instances.
        adHeight = this.adView.getAdSize().getHeightInPixels(this.getContext());
        // 広告の高さのうち調整分を超える部分だけフッターの高さに加える
        adjustedAdHeight = adHeight > heightAdjust ? adHeight - heightAdjust : 0;
        // 8 is View.GONE, so the footer starts hidden; setFooterState itself changes only the
        // children's visibility and this view's translation, never this view's own visibility.
        this.setVisibility(8);
        // Each button gets a listener object bound to this footer together with an integer code;
        // what each code does is decided inside those listener classes.
        AppUtils.setSafeClickListener(this.myLocationButton, new MapItemClickListener(this, 1));
        AppUtils.setSafeClickListener(this.arButton, new ViewActionClickListener(this, 7));
        AppUtils.setSafeClickListener(this.naviStartButton, new MultiClickListener(this, 5));
        // Each child panel's listener holds a reference to this footer, so panel events are routed
        // back through it.
        this.placeView.setListener(new PlaceViewForwarder(this));
        this.placeSmallView.setListener(new PlaceViewSelectListener(this));
        this.placeViewPager.setListener(new PlaceViewPagerListener(this));
        this.couponViewPager.setListener(new CouponPagerListener(this));
        this.naviView.setListener(new NaviViewListener(this));
    }

    /**
     * These pass-through accessors reach into child views, so like setFooterState they need setup
     * to have run first.
     */
    public void setCouponCurrentData(PlaceData data) {
        this.couponViewPager.setCurrentData(data);
    }

    public PlaceData getSpotDetailCurrentData() {
        return this.placeViewPager.getCurrentData();
    }

    public void setSpotDetailCurrentData(PlaceData data) {
        this.placeViewPager.setCurrentData(data);
    }

    /**
     * Reads the data of the large place panel, not that of placeSmallView.
     */
    public PlaceData getPlaceData() {
        return this.placeView.getData();
    }

    /**
     * フッターの状態を変更します。
     * <p>
     * 各状態に応じて、表示するUIコンポーネントを切り替え、適切なアニメーションを実行します。
     * また、状態遷移に伴うマップのオフセット調整とマーカーの更新も行います。
     *
     * @param nextState 次の状態
     * @param animate アニメーションを伴うかどうか
     */
    public final void setFooterState(MapFooterView.FooterState nextState, boolean animate) {
        // The outgoing state is copied into normalState before state is overwritten; every branch
        // below compares against it to choose the transition, so these two assignments must stay
        // in this order.
        this.normalState = 
                this.state;
        this.state = nextState;
        // Must follow the state assignment because getContentHeight reads the new state. Example:
        // NORMAL with normalOffsetY 200 and adjustedAdHeight 50 gives 250, and adding 90 makes
        // footerHeight 340.
        this.footerHeight = this.getContentHeight() + FooterView.extraOffset;
        // Runs before any branch appends to animators, so whatever it cancels belongs to earlier
        // transitions, not this one.
        this.cancelAnimators();
        // Local alias of the shared list; every animator built below is appended to it, including
        // the values returned by the child views' animateOut and setVisibleAnimated calls.
        ArrayList animators = this.animators;
        FooterListener listener;
        int targetY;
        // Entering NORMAL is the only case that shows the banner and lifts the location button by
        // adHeight; every other state hides the banner and puts the button back at 0.
        if (this.state == MapFooterView.FooterState.NORMAL) {
            if (this.adView != null) {
                this.adView.setVisibility(VISIBLE);
                this.myLocationButton.setTranslationY((float)(-adHeight));
            }

            if (this.listener != null) {
                // Example: adMargin 10 and adHeight 150 give a map offset of -160; every other
                // state sends 0.
                float offset = (float)(-adMargin - adHeight);
                ((MapActionCallback)this.listener).updateMapOffset(offset);
            }

            // Example: androidContentHeight 1800 and footerHeight 340 give a targetY of 1460;
            // every state computes its target the same way from its own footerHeight.
            targetY = this.androidContentHeight - this.footerHeight;
            // The inner branches are chosen by the outgoing state. Each hides the children that
            // state could have shown; when animating, several leave one child untouched here and
            // instead pass an end listener with a code to the slide or fade.
            if (this.normalState == MapFooterView.FooterState.PLACE) {
                this.shadowView.setVisibility(8);
                this.arButton.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeSmallView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.couponViewPager.animateOut(false);
                this.naviView.setVisibility(8);
                // When animating, placeView is not hidden in this branch; the slide carries the
                // end listener built with code 0. Without animation the panel is hidden at once
                // and the footer jumps to targetY.
                if (animate) {
                    animators.add(AnimUtil.slideYWithCallback(this, this.getTranslationY(), targetY, new FooterAnimationEndListener(this, 0)));
                } else {
                    this.placeView.setVisibleAnimated(false);
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE_SMALL) {
                this.shadowView.setVisibility(8);
                this.arButton.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.couponViewPager.animateOut(false);
                this.naviView.setVisibility(8);
                // Same pattern as the PLACE case, but the untouched panel is placeSmallView and
                // the end listener code is 1.
                if (animate) {
                    animators.add(AnimUtil.slideYWithCallback(this, this.getTranslationY(), targetY, new FooterAnimationEndListener(this, 1)));
                } else {
                    this.placeSmallView.setVisibleAnimated(false);
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.SPOT) {
                this.shadowView.setVisibility(8);
                this.arButton.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.couponViewPager.animateOut(false);
                this.naviView.setVisibility(8);
                // The SPOT branch never shows a child of its own, so every child is hidden up
                // front and only the slide remains, with no end listener.
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.SPOT_DETAIL) {
                this.shadowView.setVisibility(8);
                this.arButton.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                // Only the detail pager's exit follows the animate flag, and its returned value is
                // queued next to the slide; the other pagers are hidden without animation.
                animators.add(this.placeViewPager.animateOut(animate));
                this.couponViewPager.animateOut(false);
                this.naviView.setVisibility(8);
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.COUPON) {
                this.arButton.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.naviView.setVisibility(8);
                // When animating, shadowView and couponViewPager are left as they are and the
                // slide carries the end listener built with code 2; only the non-animated path
                // hides both here.
                if (animate) {
                    animators.add(AnimUtil.slideYWithCallback(this, this.getTranslationY(), targetY, new FooterAnimationEndListener(this, 2)));
                } else {
                    this.shadowView.setVisibility(8);
                    this.couponViewPager.animateOut(false);
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.NAVI_PREPARE) {
                this.shadowView.setVisibility(8);
                this.arButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.couponViewPager.animateOut(false);
                // When animating, naviStartButton fades out over 250 ms with an end listener of
                // code 3 while the slide carries another of code 4; naviView is hidden here only
                // in the non-animated path.
                if (animate) {
                    animators.add(AnimUtil.fadeOut(this.naviStartButton, 250L, new FooterAnimationEndListener(this, 3)));
                    animators.add(AnimUtil.slideYWithCallback(this, this.getTranslationY(), targetY, new FooterAnimationEndListener(this, 4)));
                } else {
                    this.naviStartButton.setVisibility(8);
                    this.naviView.setVisibility(8);
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.NAVI_WALKING) {
                this.shadowView.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.couponViewPager.animateOut(false);
                // Same shape as the NAVI_PREPARE case, but the fading view is arButton with code
                // 5, and the slide again carries code 4.
                if (animate) {
                    animators.add(AnimUtil.fadeOut(this.arButton, 250L, new FooterAnimationEndListener(this, 5)));
                    animators.add(AnimUtil.slideYWithCallback(this, this.getTranslationY(), targetY, new FooterAnimationEndListener(this, 4)));
                } else {
                    this.arButton.setVisibility(8);
                    this.naviView.setVisibility(8);
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.NAVI_DRIVING) {
                this.shadowView.setVisibility(8);
                this.arButton.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.couponViewPager.animateOut(false);
                // Here the slide's callback is a TypedCallbackAdapter with code 5 rather than a
                // FooterAnimationEndListener, and naviView is hidden in this branch only without
                // animation.
                if (animate) {
                    animators.add(AnimUtil.slideYWithCallback(this, this.getTranslationY(), targetY, new TypedCallbackAdapter(this, 5)));
                } else {
                    this.naviView.setVisibility(8);
                    this.setTranslationY((float)targetY);
                }
            } else {
                this.shadowView.setVisibility(8);
                this.arButton.setVisibility(8);
                this.naviStartButton.setVisibility(8);
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.placeViewPager.animateOut(false);
                this.couponViewPager.animateOut(false);
                this.naviView.setVisibility(8);
                this.setTranslationY((float)targetY);
            }
        } else if (this.state == MapFooterView.FooterState.PLACE) {
            targetY = this.androidContentHeight - this.footerHeight;
            // Leaving NORMAL hides the banner, puts the location button back and sends a map
            // offset of 0; every non-NORMAL state repeats these three steps before its own work.
            if (this.adView != null) {
                this.adView.setVisibility(8);
                this.myLocationButton.setTranslationY(0.0F);
            }

            if (this.listener != null) {
                listener = this.listener;
                ((MapActionCallback)listener).updateMapOffset(0.0F);
            }

            this.shadowView.setVisibility(8);
            this.arButton.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            // Visibility and alpha are both set, because elsewhere this panel is hidden through
            // setVisibleAnimated and its alpha is driven by fadeAlpha.
            this.placeView.setVisibility(VISIBLE);
            this.placeView.setAlpha(1.0F);
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            this.naviView.setVisibility(8);
            if (this.normalState == MapFooterView.FooterState.NORMAL) {
                this.placeSmallView.setVisibleAnimated(false);
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE_SMALL) {
                // Crossfade from the small panel: its exit animator, a 250 ms fade of placeView
                // from 0 to 1 and the slide are all queued together.
                animators.add(this.placeSmallView.setVisibleAnimated(animate));
                if (animate) {
                    animators.add(AnimUtil.fadeAlpha(this.placeView, 0.0F, 1.0F, 250L));
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else {
                this.placeSmallView.setVisibleAnimated(false);
                this.setTranslationY((float)targetY);
            }
        } else if (this.state == MapFooterView.FooterState.PLACE_SMALL) {
            targetY = this.androidContentHeight - this.footerHeight;
            if (this.adView != null) {
                this.adView.setVisibility(8);
                this.myLocationButton.setTranslationY(0.0F);
            }

            if (this.listener != null) {
                listener = this.listener;
                ((MapActionCallback)listener).updateMapOffset(0.0F);
            }

            this.shadowView.setVisibility(8);
            this.arButton.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeSmallView.setVisibility(VISIBLE);
            // 外部サイトの場所はタップ不可にする
            if (this.placeSmallView.getData() != null && this.placeSmallView.getData().type == PlaceData.PlaceType.EXTERNAL_SITE) {
                this.placeSmallView.setEnabled(false);
            } else {
                // Null data also takes this path, so the panel is enabled whenever data is missing
                // or of any other type; because this runs on every entry, a panel disabled for an
                // external site is enabled again next time.
                this.placeSmallView.setEnabled(true);
            }

            this.placeSmallView.setAlpha(1.0F);
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            this.naviView.setVisibility(8);
            if (this.normalState == MapFooterView.FooterState.NORMAL) {
                this.placeView.setVisibleAnimated(false);
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE) {
                // Mirror of the PLACE_SMALL-to-PLACE crossfade: the large panel's exit, a 250 ms
                // fade of placeSmallView from 0 to 1 and the slide are queued together.
                animators.add(this.placeView.setVisibleAnimated(animate));
                if (animate) {
                    animators.add(AnimUtil.fadeAlpha(this.placeSmallView, 0.0F, 1.0F, 250L));
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else {
                this.placeView.setVisibleAnimated(false);
                this.setTranslationY((float)targetY);
            }
        } else if (this.state == MapFooterView.FooterState.SPOT) {
            targetY = this.androidContentHeight - this.footerHeight;
            if (this.adView != null) {
                this.adView.setVisibility(8);
                this.myLocationButton.setTranslationY(0.0F);
            }

            if (this.listener != null) {
                listener = this.listener;
                ((MapActionCallback)listener).updateMapOffset(0.0F);
            }

            // SPOT shows no child view; the branches below differ only in which place panel, if
            // any, leaves with an animation.
            this.shadowView.setVisibility(8);
            this.arButton.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            this.naviView.setVisibility(8);
            if (this.normalState == MapFooterView.FooterState.NORMAL) {
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE) {
                animators.add(this.placeView.setVisibleAnimated(animate));
                this.placeSmallView.setVisibleAnimated(false);
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE_SMALL) {
                this.placeView.setVisibleAnimated(false);
                animators.add(this.placeSmallView.setVisibleAnimated(animate));
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else {
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.setTranslationY((float)targetY);
            }
        } else if (this.state == MapFooterView.FooterState.SPOT_DETAIL) {
            targetY = this.androidContentHeight - this.footerHeight;
            if (this.adView != null) {
                this.adView.setVisibility(8);
                this.myLocationButton.setTranslationY(0.0F);
            }

            if (this.listener != null) {
                listener = this.listener;
                ((MapActionCallback)listener).updateMapOffset(0.0F);
            }

            this.shadowView.setVisibility(8);
            this.arButton.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeView.setVisibleAnimated(false);
            this.placeSmallView.setVisibleAnimated(false);
            // slideIn is called on every entry to SPOT_DETAIL, even when animate is false, and its
            // result is not added to animators.
            this.placeViewPager.slideIn();
            this.couponViewPager.animateOut(false);
            this.naviView.setVisibility(8);
            // Only a move from SPOT slides the footer; any other outgoing state jumps to targetY.
            if (this.normalState == MapFooterView.FooterState.SPOT) {
                if (animate) {
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else {
                this.setTranslationY((float)targetY);
            }
        } else if (this.state == MapFooterView.FooterState.COUPON) {
            targetY = this.androidContentHeight - this.footerHeight;
            if (this.adView != null) {
                this.adView.setVisibility(8);
                this.myLocationButton.setTranslationY(0.0F);
            }

            if (this.listener != null) {
                listener = this.listener;
                ((MapActionCallback)listener).updateMapOffset(0.0F);
            }

            // The shadow is shown up front; when animating from NORMAL, PLACE or PLACE_SMALL, a
            // fadeIn of it is also queued alongside the slide.
            this.shadowView.setVisibility(VISIBLE);
            this.arButton.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeViewPager.animateOut(false);
            // The coupon pager is made visible and opaque directly rather than animated in; its
            // height in getContentHeight depends on whether it holds any data.
            this.couponViewPager.setVisibility(VISIBLE);
            this.couponViewPager.setAlpha(1.0F);
            this.naviView.setVisibility(8);
            if (this.normalState == MapFooterView.FooterState.NORMAL) {
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                if (animate) {
                    animators.add(AnimUtil.fadeIn(this.shadowView, 250L, 250L));
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE) {
                animators.add(this.placeView.setVisibleAnimated(animate));
                this.placeSmallView.setVisibleAnimated(false);
                if (animate) {
                    animators.add(AnimUtil.fadeIn(this.shadowView, 250L, 250L));
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else if (this.normalState == MapFooterView.FooterState.PLACE_SMALL) {
                this.placeView.setVisibleAnimated(false);
                animators.add(this.placeSmallView.setVisibleAnimated(animate));
                if (animate) {
                    animators.add(AnimUtil.fadeIn(this.shadowView, 250L, 250L));
                    animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                } else {
                    this.setTranslationY((float)targetY);
                }
            } else {
                this.placeView.setVisibleAnimated(false);
                this.placeSmallView.setVisibleAnimated(false);
                this.setTranslationY((float)targetY);
            }
        } else {
            // previous holds the same value as normalState and is used by the navigation branches.
            MapFooterView.FooterState previous;
            if (this.state == MapFooterView.FooterState.NAVI_PREPARE) {
                targetY = this.androidContentHeight - this.footerHeight;
                if (this.adView != null) {
                    this.adView.setVisibility(8);
                    this.myLocationButton.setTranslationY(0.0F);
                }

                if (this.listener != null) {
                    listener = this.listener;
                    ((MapActionCallback)listener).updateMapOffset(0.0F);
                }

                this.arButton.setVisibility(8);
                // The start button is shown at full alpha before the branches run; the animated
                // branches from NORMAL, PLACE, PLACE_SMALL, SPOT_DETAIL and COUPON also queue a
                // fadeIn for it.
                this.naviStartButton.setVisibility(VISIBLE);
                this.naviStartButton.setAlpha(1.0F);
                this.naviView.setVisibility(VISIBLE);
                this.naviView.setAlpha(1.0F);
                // Pins the navigation panel to the footer's bottom edge: footerHeight 400 and
                // naviHeight 120 give a translation of 280.
                this.naviView.setTranslationY((float)(this.footerHeight - naviHeight));
                previous = this.normalState;
                // From NORMAL only the start button's fade and the slide are queued; unlike the
                // other animated branches, no fade is queued for naviView.
                if (previous == MapFooterView.FooterState.NORMAL) {
                    this.shadowView.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.naviStartButton, 250L, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.PLACE) {
                    this.shadowView.setVisibility(8);
                    animators.add(this.placeView.setVisibleAnimated(animate));
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.naviStartButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.PLACE_SMALL) {
                    this.shadowView.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    animators.add(this.placeSmallView.setVisibleAnimated(animate));
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.naviStartButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.SPOT_DETAIL) {
                    this.shadowView.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    animators.add(this.placeViewPager.animateOut(animate));
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.naviStartButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.COUPON) {
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    animators.add(this.couponViewPager.animateOut(animate));
                    if (animate) {
                        animators.add(AnimUtil.fadeAlpha(this.shadowView, 1.0F, 0.0F, 250L));
                        animators.add(AnimUtil.fadeIn(this.naviStartButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.shadowView.setVisibility(8);
                        this.setTranslationY((float)targetY);
                    }
                } else {
                    this.shadowView.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    this.setTranslationY((float)targetY);
                }
            } else if (this.state == MapFooterView.FooterState.NAVI_WALKING) {
                targetY = this.androidContentHeight - this.footerHeight;
                if (this.adView != null) {
                    this.adView.setVisibility(8);
                    this.myLocationButton.setTranslationY(0.0F);
                }

                if (this.listener != null) {
                    listener = this.listener;
                    ((MapActionCallback)listener).updateMapOffset(0.0F);
                }

                // arButton and naviView are shown at full alpha before branching; naviStartButton
                // ends up hidden in every branch, and from NAVI_PREPARE with animation it fades
                // out through an end listener of code 3 instead.
                this.arButton.setVisibility(VISIBLE);
                this.arButton.setAlpha(1.0F);
                this.naviView.setVisibility(VISIBLE);
                this.naviView.setAlpha(1.0F);
                this.naviView.setTranslationY((float)(this.footerHeight - naviHeight));
                previous = this.normalState;
                if (previous == MapFooterView.FooterState.NORMAL) {
                    this.shadowView.setVisibility(8);
                    this.naviStartButton.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.PLACE) {
                    this.shadowView.setVisibility(8);
                    this.naviStartButton.setVisibility(8);
                    animators.add(this.placeView.setVisibleAnimated(animate));
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.PLACE_SMALL) {
                    this.shadowView.setVisibility(8);
                    this.naviStartButton.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    animators.add(this.placeSmallView.setVisibleAnimated(animate));
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.SPOT_DETAIL) {
                    this.shadowView.setVisibility(8);
                    this.naviStartButton.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    animators.add(this.placeViewPager.animateOut(animate));
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.COUPON) {
                    this.naviStartButton.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    animators.add(this.couponViewPager.animateOut(animate));
                    if (animate) {
                        animators.add(AnimUtil.fadeAlpha(this.shadowView, 1.0F, 0.0F, 250L));
                        animators.add(AnimUtil.fadeIn(this.arButton, 250L, 250L));
                        animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.shadowView.setVisibility(8);
                        this.setTranslationY((float)targetY);
                    }
                } else if (previous == MapFooterView.FooterState.NAVI_PREPARE) {
                    // From NAVI_PREPARE no fade is queued for naviView or arButton, unlike the
                    // other animated branches; only the start button fades while the footer
                    // slides.
                    this.shadowView.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    if (animate) {
                        animators.add(AnimUtil.fadeOut(this.naviStartButton, 250L, new FooterAnimationEndListener(this, 3)));
                        animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
                    } else {
                        this.naviStartButton.setVisibility(8);
                        this.setTranslationY((float)targetY);
                    }
                } else {
                    this.shadowView.setVisibility(8);
                    this.naviStartButton.setVisibility(8);
                    this.placeView.setVisibleAnimated(false);
                    this.placeSmallView.setVisibleAnimated(false);
                    this.placeViewPager.animateOut(false);
                    this.couponViewPager.animateOut(false);
                    this.setTranslationY((float)targetY);
                }
            } else if (this.state == MapFooterView.FooterState.NAVI_DRIVING) {
                // Driving mode is handled by a separate method of the same shape, which reads the
                // normalState and footerHeight set at the top of this method.
                this.updateNaviDrivingState(animate);
            }
        }

        if (this.listener != null) {
            listener = this.listener;
            MapActionCallback callback = (MapActionCallback)listener;
            // Runs after every branch, NAVI_DRIVING included; whenever a listener is set,
            // getActivity and its markerController must be non-null.
            MarkerManager manager = callback.getActivity().markerController;
            // The drawn clusters are dropped first so the redraw is not skipped as unchanged.
            manager.refreshClusters(true);
        }

    }

    /**
     * Shows the navigation panel for driving and hides the AR and start buttons, choosing the
     * transition from normalState. It reads footerHeight and normalState without setting them and
     * does not call cancelAnimators, so a direct call reuses whatever the last setFooterState
     * stored.
     */
    public final void updateNaviDrivingState(boolean animate) {
        // Example: androidContentHeight 1800 and footerHeight 400 give a targetY of 1400.
        int targetY = this.androidContentHeight - this.footerHeight;
        if (this.adView != null) {
            this.adView.setVisibility(8);
            this.myLocationButton.setTranslationY(0.0F);
        }

        if (this.listener != null) {
            FooterListener listener = this.listener;
            ((MapActionCallback)listener).updateMapOffset(0.0F);
        }

        // Unlike walking mode, arButton is hidden here; naviView is pinned to the footer's bottom
        // as in the other navigation states.
        this.arButton.setVisibility(8);
        this.naviView.setVisibility(VISIBLE);
        this.naviView.setAlpha(1.0F);
        this.naviView.setTranslationY((float)(this.footerHeight - naviHeight));
        ArrayList animators = this.animators;
        // From NORMAL, PLACE, PLACE_SMALL, SPOT_DETAIL and COUPON, a 250 ms fade of naviView from
        // 0 to 1 is queued with the slide when animating.
        if (this.normalState == MapFooterView.FooterState.NORMAL) {
            this.shadowView.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeView.setVisibleAnimated(false);
            this.placeSmallView.setVisibleAnimated(false);
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            if (animate) {
                animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
            } else {
                this.setTranslationY((float)targetY);
            }
        } else if (this.normalState == MapFooterView.FooterState.PLACE) {
            this.shadowView.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            animators.add(this.placeView.setVisibleAnimated(animate));
            this.placeSmallView.setVisibleAnimated(false);
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            if (animate) {
                animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
            } else {
                this.setTranslationY((float)targetY);
            }
        } else if (this.normalState == MapFooterView.FooterState.PLACE_SMALL) {
            this.shadowView.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeView.setVisibleAnimated(false);
            animators.add(this.placeSmallView.setVisibleAnimated(animate));
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            if (animate) {
                animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
            } else {
                this.setTranslationY((float)targetY);
            }
        } else if (this.normalState == MapFooterView.FooterState.SPOT_DETAIL) {
            this.shadowView.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeView.setVisibleAnimated(false);
            this.placeSmallView.setVisibleAnimated(false);
            animators.add(this.placeViewPager.animateOut(animate));
            this.couponViewPager.animateOut(false);
            if (animate) {
                animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
            } else {
                this.setTranslationY((float)targetY);
            }
        } else if (this.normalState == MapFooterView.FooterState.COUPON) {
            this.naviStartButton.setVisibility(8);
            this.placeView.setVisibleAnimated(false);
            this.placeSmallView.setVisibleAnimated(false);
            this.placeViewPager.animateOut(false);
            animators.add(this.couponViewPager.animateOut(animate));
            if (animate) {
                animators.add(AnimUtil.fadeAlpha(this.shadowView, 1.0F, 0.0F, 250L));
                animators.add(AnimUtil.fadeAlpha(this.naviView, 0.0F, 1.0F, 250L));
                animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
            } else {
                this.shadowView.setVisibility(8);
                this.setTranslationY((float)targetY);
            }
        } else if (this.normalState == MapFooterView.FooterState.NAVI_PREPARE) {
            this.shadowView.setVisibility(8);
            this.placeView.setVisibleAnimated(false);
            this.placeSmallView.setVisibleAnimated(false);
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            if (animate) {
                animators.add(AnimUtil.fadeOut(this.naviStartButton, 250L, new FooterAnimationEndListener(this, 3)));
                animators.add(AnimUtil.slideY(this, this.getTranslationY(), targetY));
            } else {
                this.naviStartButton.setVisibility(8);
                this.setTranslationY((float)targetY);
            }
        } else {
            this.shadowView.setVisibility(8);
            this.naviStartButton.setVisibility(8);
            this.placeView.setVisibleAnimated(false);
            this.placeSmallView.setVisibleAnimated(false);
            this.placeViewPager.animateOut(false);
            this.couponViewPager.animateOut(false);
            this.setTranslationY((float)targetY);
        }

    }

    /**
     * Maps the current state to its content height in pixels, to which setFooterState adds
     * extraOffset. Only NORMAL includes the banner's excess height, and any state not listed
     * yields 0, which leaves footerHeight equal to extraOffset alone.
     */
    @Override
    public int getContentHeight() {
        MapFooterView.FooterState current = this.state;
        // candidate is reassigned before each comparison; the chain is a plain if/else on current.
        MapFooterView.FooterState candidate = MapFooterView.FooterState.NORMAL;
        if (current == candidate) {
            return normalOffsetY + adjustedAdHeight;
        } else {
            candidate = MapFooterView.FooterState.PLACE;
            if (current == candidate) {
                return placeOffsetY;
            } else {
                candidate = MapFooterView.FooterState.PLACE_SMALL;
                if (current == candidate) {
                    return placeSmallOffsetY;
                } else {
                    candidate = MapFooterView.FooterState.SPOT;
                    if (current == candidate) {
                        return spotOffsetY;
                    } else {
                        candidate = MapFooterView.FooterState.SPOT_DETAIL;
                        if (current == candidate) {
                            return spotDetailOffsetY;
                        } else {
                            candidate = MapFooterView.FooterState.COUPON;
                            if (current == candidate) {
                                // With an empty coupon list, COUPON falls back to normalOffsetY
                                // without the banner excess: 200 instead of NORMAL's 250 with the
                                // sizes in the earlier example.
                                return !this.couponViewPager.getData().isEmpty() ? couponOffsetY : normalOffsetY;
                            } else {
                                candidate = MapFooterView.FooterState.NAVI_PREPARE;
                                if (current == candidate) {
                                    return naviPrepareOffsetY;
                                } else {
                                    candidate = MapFooterView.FooterState.NAVI_WALKING;
                                    if (current == candidate) {
                                        return naviWalkingOffsetY;
                                    } else {
                                        candidate = MapFooterView.FooterState.NAVI_DRIVING;
                                        // A null state also reaches this line and returns 0.
                                        return current == candidate ? naviDrivingOffsetY : 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Has a single callback method; separately, the footer itself treats the stored listener as a
     * MapActionCallback for map offsets and marker redraws.
     */
    public interface FooterListener {
        /** A travel mode was picked in the navigation panel while the header shows a route. */
        void onNaviModeSelected(NavigationManager.NaviMode mode);
    }
}
