/*
 * Draws and manages the outdoor map header on top of BaseMapHeader. It supplies a gradient paint,
 * per-state content and drawing heights, and a drawing rectangle whose top follows the animated
 * bottom edge between two known state heights. One child view per state is built lazily on first
 * request, given an adapter listener that points back here, and added as a child. state and
 * previousState from the base class drive all height choices. changeState lets the base class act
 * first and then reports the new state to the optional listener.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;
import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState;

/**
 * アウトドアヘッダーの各ステートの表示に責任を負う View です．
 * ステートに応じて子 View を遅延生成します．
 * SMALL, SEARCH, SPOT, SPOT_DETAIL, COUPON, NAVI などのステート遷移に合わせて対応する View を切り替えて表示します．
 */
public final class OutdoorHeaderView extends BaseMapHeader {

    public interface Listener {
        /**
         * スポット選択時に呼ばれます．
         */
        void onSpotClicked();

        /**
         * スポット詳細選択時に呼ばれます．
         */
        void onSpotDetailClicked();

        /**
         * クーポン選択時に呼ばれます．
         */
        void onCouponClicked();

        /**
         * ナビ詳細選択時に呼ばれます．
         */
        void onNaviClicked();

        /**
         * ステートが変更された時に呼ばれます．
         *
         * @param state   新しいステート
         * @param animate アニメーションに伴う変更かどうか
         */
        void onStateChanged(HeaderState state, boolean animate);

        /**
         * 拡大ボタンが押された時に呼ばれます．
         */
        void onExpandClicked();

        /**
         * 検索ボタンが押された時に呼ばれます．
         */
        void onSearchClicked();

        /**
         * 地図の tap を受け取ります．
         */
        void onMapTapped();

        /**
         * ×ボタンが押された時に呼ばれます．
         */
        void onCloseClicked();

        /**
         * 経路選択時に呼ばれます．
         */
        void onRouteClicked();

        /**
         * ジャンルボタンが押された時に呼ばれます．
         */
        void onGenreClicked();

        /**
         * 電話ボタンが押された時に呼ばれます．
         */
        void onPhoneClicked();

        /**
         * 経路ボタンが押された時に呼ばれます．
         */
        void onDirectionsClicked();

        /**
         * インドアボタンが押された時に呼ばれます．
         */
        void onIndoorToggled();

        /**
         * 検索文字列が変更された時に呼ばれます．
         *
         * @param text 検索文字列
         */
        void onKeywordChanged(String text);

        /**
         * フロアボタンが押された時の処理を行います．
         */
        void onFloorChanged();

        /**
         * Backボタンが押された時に呼ばれます．
         */
        void onBackClicked();

        /**
         * Video ボタンが押された時に呼ばれます．
         */
        void onVideoClicked();

        /**
         * Menu ボタンが押された時に呼ばれます．
         */
        void onMenuClicked();

        /** My page ボタンが押された時に呼ばれます（ヘッダーにボタンのない画面では何もしません）． */
        default void onMypageClicked() {
        }

        /** 文字スキャンボタンが押された時に呼ばれます． */
        default void onScanTextClicked() {
        }
    }

    /**
     * State heights in pixels, read once from dimension resources when the class is first used.
     */
    public static final float NORMAL_HEIGHT;
    public static final float SMALL_HEIGHT;
    public static final float SEARCH_HEIGHT;
    public static final float SPOT_HEIGHT;
    public static final float SPOT_DETAIL_HEIGHT;
    public static final float COUPON_HEIGHT;
    public static final float COUPON_WITHOUT_SEGMENT_HEIGHT;
    public static final float NAVI_HEIGHT;

    static {
        // Needs MainApplication.application to be set to an App before first use of the class. A
        // null value throws NullPointerException and another type throws ClassCastException during
        // class initialization.
        Resources resources = ((App) MainApplication.application).getResources();
        NORMAL_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_normal_height);
        SMALL_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_small_height);
        SEARCH_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_search_height);
        SPOT_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_spot_height);
        SPOT_DETAIL_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_spot_detail_height);
        COUPON_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_coupon_height);
        COUPON_WITHOUT_SEGMENT_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_coupon_without_segment_height);
        NAVI_HEIGHT = resources.getDimension(R.dimen.mapoutdoorheaderview_navi_height);
    }

    public OutdoorHeaderView2 normalView;
    /**
     * Holds the SMALL state view built by createSmallView, despite its name.
     */
    public SmallHeaderView spotDetailView;
    public SearchHeaderView searchView;
    public SpotHeaderView spotView;
    public MapOutdoorNaviHeaderView naviView;
    /**
     * Holds the SpotDetailHeaderView built by createSpotDetailView.
     */
    public SpotDetailHeaderView couponView;
    /**
     * Holds the coupon view built by createCouponView.
     */
    public MapOutdoorCouponHeaderView indoorView;
    public Listener listener;

    /**
     * OutdoorHeaderView のインスタンスを初期化します.
     *
     * @param context このビューを表示するコンテキスト
     */
    public OutdoorHeaderView (Context context) {
        super(context);
    }

    @Override
    public final Paint createPaint () {
        int[] gradation = new int[] {
                ContextCompat.getColor(getContext(), R.color.mapoutdoorheaderview_lineargradient_start),
                ContextCompat.getColor(getContext(), R.color.mapoutdoorheaderview_lineargradient_end)
        };

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs vertically from y 0 to NORMAL_HEIGHT. CLAMP repeats the end color
        // below that, so taller states show the end color in their lower part.
        paint.setShader(new LinearGradient(0, 0, 0, NORMAL_HEIGHT, gradation, null, Shader.TileMode.CLAMP));
        return paint;
    }

    @Override
    public final void updateDrawingRect (float bottom, RectF out) {
        float height1 = 0;
        float height2 = 0;
        float left = -NORMAL_HEIGHT;
        float beat = left;
        float right = getWidth() + NORMAL_HEIGHT;
        // Each branch picks the two heights between which the bottom edge moves for one state
        // pair. Most pairs match in both directions, but the SPOT_DETAIL pair with NORMAL matches
        // only from SPOT_DETAIL to NORMAL.
        if (previousState == HeaderState.NORMAL && state == HeaderState.SEARCH) {
            height1 = NORMAL_HEIGHT;
            height2 = SEARCH_HEIGHT;
        }
        else if (state == HeaderState.NORMAL && previousState == HeaderState.SEARCH) {
            height1 = NORMAL_HEIGHT;
            height2 = SEARCH_HEIGHT;
        }
        else if (previousState == HeaderState.NORMAL && state == HeaderState.SPOT || previousState == HeaderState.SPOT && state == HeaderState.NORMAL) {
            height1 = NORMAL_HEIGHT;
            height2 = SPOT_HEIGHT;
        }
        else if (state == HeaderState.NORMAL && previousState == HeaderState.SPOT_DETAIL) {
            height1 = NORMAL_HEIGHT;
            height2 = SPOT_DETAIL_HEIGHT;
        }
        else if (previousState == HeaderState.NORMAL && state == HeaderState.COUPON || (previousState == HeaderState.COUPON && state == HeaderState.NORMAL)) {
            height1 = NORMAL_HEIGHT;
            height2 = COUPON_WITHOUT_SEGMENT_HEIGHT;
        }
        else if (state == HeaderState.SMALL && previousState == HeaderState.SEARCH) {
            height1 = SMALL_HEIGHT;
            height2 = SEARCH_HEIGHT;
        }
        else if (state == HeaderState.SMALL && previousState == HeaderState.SPOT_DETAIL) {
            height1 = SMALL_HEIGHT;
            height2 = SPOT_DETAIL_HEIGHT;
        } else if (state == HeaderState.SMALL && previousState == HeaderState.COUPON) {
            height1 = SMALL_HEIGHT;
            height2 = COUPON_WITHOUT_SEGMENT_HEIGHT;
        } else if (state == HeaderState.NAVI && previousState == HeaderState.SPOT_DETAIL) {
            height1 = NAVI_HEIGHT;
            height2 = SPOT_DETAIL_HEIGHT;
        } else if (state == HeaderState.NAVI && previousState == HeaderState.COUPON) {
            height1 = NAVI_HEIGHT;
            height2 = COUPON_WITHOUT_SEGMENT_HEIGHT;
        } else if ((previousState == HeaderState.SEARCH || previousState == HeaderState.SPOT || previousState == HeaderState.SPOT_DETAIL || previousState == HeaderState.COUPON) && (state == HeaderState.SEARCH || state == HeaderState.SPOT || state == HeaderState.SPOT_DETAIL || state == HeaderState.COUPON))
            beat = bottom;

        // 遷移元と遷移先の高さが分かる場合は，その間で上端を補間します
        if (height1 != 0 && height2 != 0 || beat == bottom) {
            // The top moves linearly, from left when bottom is at height1 to height2 when bottom
            // reaches height2. With NORMAL_HEIGHT 100 and SEARCH_HEIGHT 200, left is -100. A
            // bottom of 150 gives -100 - (100 - 150) * (-100 - 200) / (100 - 200) = 50, halfway
            // between -100 and 200. At bottom 200, top equals bottom and the rectangle is empty.
            // Equal heights, including the 0 and 0 of the last branch, also set the top to bottom.
            if (height1 != height2) {
                beat = left - (height1 - bottom) * (left - height2) / (height1 - height2);
            } else beat = bottom;
        }
        out.set(left, beat, right, bottom);
    }

    @Override
    public int getContentHeight () {
        float height;
        if (state == HeaderState.NORMAL) {
            height = NORMAL_HEIGHT;
        }

        else if (state == HeaderState.SMALL) {
            height = SMALL_HEIGHT;
        }

        else if (state == HeaderState.SEARCH) {
            height = SEARCH_HEIGHT;
        }

        else if (state == HeaderState.SPOT) {
            height = SPOT_HEIGHT;
        }

        else if (state == HeaderState.SPOT_DETAIL) {
            height = SPOT_DETAIL_HEIGHT;
        }


        else if (state == HeaderState.COUPON) {
            height = COUPON_HEIGHT;
        }

        else if (state == HeaderState.NAVI) {
            height = NAVI_HEIGHT;
        }

        else {
            return 0;
        }

        return (int) height;
    }

    @Override
    public int getDrawingHeight () {
        float height;
        if (state == HeaderState.NORMAL) {
            height = NORMAL_HEIGHT;
        }

        else if (state == HeaderState.SMALL) {
            height = SMALL_HEIGHT;
        }

        else if (state == HeaderState.SEARCH) {
            height = SEARCH_HEIGHT;
        }

        else if (state == HeaderState.SPOT) {
            height = SPOT_HEIGHT;
        }

        else if (state == HeaderState.SPOT_DETAIL) {
            height = SPOT_DETAIL_HEIGHT;
        }


        else if (state == HeaderState.COUPON) {
            height = COUPON_WITHOUT_SEGMENT_HEIGHT;
        }

        else if (state == HeaderState.NAVI) {
            height = NAVI_HEIGHT;
        }

        else {
            return 0;
        }

        return (int) height;
    }

    @Override
    public final HeaderView2 createNormalView () {
        if (normalView == null) {
            normalView = new OutdoorHeaderView2(getContext());
            normalView.setListener(new OwnerListenerAdapter(this));
            addView(normalView);
        }

        return normalView;
    }

    @Override
    public final HeaderView2 createSmallView () {
        // The SMALL view is stored in spotDetailView.
        if (spotDetailView == null) {
            spotDetailView = new SmallHeaderView(getContext());
            spotDetailView.setListener(new SmallListenerAdapter(this));
            addView(spotDetailView);
        }

        return spotDetailView;
    }

    @Override
    public final HeaderView2 createSearchView () {
        if (searchView == null) {
            searchView = new SearchHeaderView(getContext());
            searchView.setListener(new SearchListenerAdapter(this));
            addView(searchView);
        }

        return searchView;
    }

    @Override
    public final HeaderView2 createSpotDetailView () {
        // The spot detail view is stored in couponView and gets an OutdoorHeaderDelegate.
        if (couponView == null) {
            couponView = new SpotDetailHeaderView(getContext());
            couponView.setListener(new OutdoorHeaderDelegate(this));
            addView(couponView);
        }

        return couponView;
    }

    @Override
    public final HeaderView2 createCouponView () {
        // The coupon view is stored in indoorView and gets an OutdoorNaviDelegate.
        if (indoorView == null) {
            indoorView = new MapOutdoorCouponHeaderView(getContext());
            indoorView.setListener(new OutdoorNaviDelegate(this));
            addView(indoorView);
        }

        return indoorView;
    }

    @Override
    public final HeaderView2 createNaviView () {
        if (naviView == null) {
            naviView = new MapOutdoorNaviHeaderView(getContext());
            // The NAVI view gets an OutdoorSearchDelegate.
            naviView.setListener(new OutdoorSearchDelegate(this));
            addView(naviView);
        }

        return naviView;
    }

    @Override
    public final HeaderView2 createSpotView () {
        if (spotView == null) {
            spotView = new SpotHeaderView(getContext());
            spotView.setListener(new SpotListenerAdapter(this));
            addView(spotView);
        }

        return spotView;
    }

    @Override
    public final void changeState (HeaderState state, boolean animate) {
        super.changeState(state, animate);

        if (listener != null) {
            listener.onStateChanged(state, animate);
        }
    }

    /**
     * Does nothing when already NORMAL. Otherwise it calls the base changeState directly with
     * animate false, so onStateChanged is not sent to the listener.
     */
    public final void resetToNormal () {
        if (state == HeaderState.NORMAL)
            return;
        super.changeState(HeaderState.NORMAL, false);
    }

    /**
     * インドア状態を設定します.
     *
     * @param indoor インドア状態に移行する場合 true
     */
    public void setIndoorMode (boolean indoor) {
        // normalView is null until createNormalView has run, and a call before that throws
        // NullPointerException.
        normalView.setIndoorMode(indoor);

    }

    /**
     * 入力文字列を setします.
     *
     * @param text 入力文字列
     */
    public void setKeyword (String text) {
        // searchView is null until createSearchView has run, and a call before that throws
        // NullPointerException.
        searchView.setKeyword(text);
    }

    /**
     * リスナーを setします.
     *
     * @param listener setするリスナー
     */
    public void setListener (Listener listener) {
        this.listener = listener;
    }

    /**
     * NAVI ステートの場合にナビモードを設定します.
     *
     * @param mode setするナビモード
     */
    public void setNaviMode(NavigationManager.NaviMode mode) {
        // The mode is applied only while in NAVI. Calls in other states are dropped.
        if(state == HeaderState.NAVI) {
        naviView.setNaviMode(mode);
        }
    }

}
