/*
 * Draws the indoor map header and switches among its child views by header state. Six child views
 * are built lazily by the create methods, and each gets an adapter whose owner is this header, so
 * a child reaches listener through that adapter. Heights for each state come from dimension
 * resources read once at class load. getContentHeight and getDrawingHeight map the current state
 * to those heights, and updateDrawingRect uses previousState and state to size a transition
 * rectangle for the gradient paint from createPaint. changeState forwards each state change to
 * listener, while refreshData switches to NORMAL without that notice.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.core.MainApplication;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView.HeaderState;
import app.api.model.Facility;
import app.api.model.Genre2;

public final class IndoorHeaderView extends BaseMapHeader {
    /**
     * Pixel heights per header state, as Resources.getDimension returns them after unit
     * conversion; SPOT_DETAIL has one height with the segment counted and one without.
     */
    public static final float NORMAL_HEIGHT;
    public static final float SMALL_HEIGHT;
    public static final float SEARCH_HEIGHT;
    public static final float SPOT_HEIGHT;
    public static final float SPOT_DETAIL_HEIGHT;
    public static final float SPOT_DETAIL_WITHOUT_SEGMENT_HEIGHT;
    public static final float NAVI_HEIGHT;

    static {
        // Runs once when the class loads, so MainApplication.instance must already be the App by
        // then; every instance shares these values.
        Resources resources = ((App) MainApplication.instance).getResources();

        NORMAL_HEIGHT = resources.getDimension(R.dimen.mapindoorheaderview_normal_height);
        SMALL_HEIGHT = resources.getDimension(R.dimen.mapindoorheaderview_small_height);
        SEARCH_HEIGHT = resources.getDimension(R.dimen.mapindoorheaderview_search_height);
        SPOT_HEIGHT = resources.getDimension(R.dimen.mapindoorheaderview_spot_height);
        SPOT_DETAIL_HEIGHT = resources.getDimension(R.dimen.mapindoorheaderview_spot_detail_height);
        SPOT_DETAIL_WITHOUT_SEGMENT_HEIGHT = resources.getDimension(R.dimen.mapindoorheaderview_spot_detail_without_segment_height);
        NAVI_HEIGHT = resources.getDimension(R.dimen.mapindoorheaderview_navi_height);
    }

    /**
     * The create methods fill these fields: searchView holds the IndoorNormalHeaderView from
     * createNormalView, normalView the small view, keywordView the search view and smallView the
     * navi view. Each stays null until its create method runs.
     */
    public IndoorNormalHeaderView searchView;
    public IndoorSmallHeaderView normalView;
    public MapSpotHeaderView spotView;
    public HeaderSearchView keywordView;
    public MapHeaderSpotDetailView spotDetailView;
    public NaviHeaderView smallView;

    public  IndoorHeaderView(Context context) {
        super(context);
    }

    @Override
    public Paint createPaint() {
        Context context = getContext();
        int colorStart = ContextCompat.getColor(context, R.color.mapindoorheaderview_lineargradient_start);
        int colorEnd = ContextCompat.getColor(getContext(), R.color.mapindoorheaderview_lineargradient_end);

        int[] colors = new int[] {
                colorStart,
                colorEnd
        };

        Paint ret = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs top to bottom over the first NORMAL_HEIGHT pixels; CLAMP keeps the end
        // color below that, so taller states reuse the same fade.
        ret.setShader(new LinearGradient(0, 0, 0, NORMAL_HEIGHT, colors, null, Shader.TileMode.CLAMP));

        return ret;
    }

    @Override
    public int getContentHeight() {
        // Casting truncates fractional pixels, so 96.5 becomes 96; any state not listed, including
        // null, yields 0.
        if (state == HeaderState.NORMAL) {
            return (int) NORMAL_HEIGHT;
        } else if (state == HeaderState.SMALL) {
            return (int) SMALL_HEIGHT;
        } else if (state == HeaderState.SEARCH) {
            return (int) SEARCH_HEIGHT;
        } else if (state == HeaderState.SPOT) {
            return (int) SPOT_HEIGHT;
        } else if (state == HeaderState.SPOT_DETAIL) {
            return (int) SPOT_DETAIL_HEIGHT;
        } else if (state == HeaderState.NAVI) {
            return (int) NAVI_HEIGHT;
        }

        return 0;
    }

    @Override
    public int getDrawingHeight() {
        // Same mapping as getContentHeight, except that SPOT_DETAIL returns the height without the
        // segment.
        if (state == HeaderState.NORMAL) {
            return (int) NORMAL_HEIGHT;
        } else if (state == HeaderState.SMALL) {
            return (int) SMALL_HEIGHT;
        } else if (state == HeaderState.SEARCH) {
            return (int) SEARCH_HEIGHT;
        } else if (state == HeaderState.SPOT) {
            return (int) SPOT_HEIGHT;
        } else if (state == HeaderState.SPOT_DETAIL) {
            return (int) SPOT_DETAIL_WITHOUT_SEGMENT_HEIGHT;
        } else if (state == HeaderState.NAVI) {
            return (int) NAVI_HEIGHT;
        }

        return 0;
    }

    @Override
    public void updateDrawingRect(float height, RectF transitionRect) {
        // The rectangle overhangs the view by NORMAL_HEIGHT on the left, right and top, and its
        // bottom follows the height passed in.
        float left = -NORMAL_HEIGHT;
        float right = getWidth() + NORMAL_HEIGHT;
        float bottom = height;
        float top = left;
        // heights of the two states the header moves between; 0 when the top is not interpolated
        float fromHeight = NORMAL_HEIGHT;
        float toHeight = SEARCH_HEIGHT;

        if (previousState == HeaderState.NORMAL && state == HeaderState.SEARCH
                || state == HeaderState.NORMAL && previousState == HeaderState.SEARCH) {
            // normal and search heights
        } else if (previousState == HeaderState.NORMAL && state == HeaderState.SPOT
                || state == HeaderState.NORMAL && previousState == HeaderState.SPOT) {

            toHeight = SPOT_HEIGHT;
        } else if (previousState == HeaderState.NORMAL && state == HeaderState.SPOT_DETAIL
                || state == HeaderState.NORMAL && previousState == HeaderState.SPOT_DETAIL) {

            toHeight = SPOT_DETAIL_WITHOUT_SEGMENT_HEIGHT;
        } else if (state == HeaderState.SMALL && previousState == HeaderState.SEARCH) {
            fromHeight = SMALL_HEIGHT;
        } else if (state == HeaderState.SMALL && previousState == HeaderState.SPOT_DETAIL) {
            fromHeight = SMALL_HEIGHT;
            toHeight = SPOT_DETAIL_WITHOUT_SEGMENT_HEIGHT;
        } else if (state == HeaderState.NAVI && previousState == HeaderState.SPOT_DETAIL) {
            fromHeight = NAVI_HEIGHT;
            toHeight = SPOT_DETAIL_WITHOUT_SEGMENT_HEIGHT;
        } else {
            // Any move among SEARCH, SPOT and SPOT_DETAIL collapses the rectangle to zero height.
            // Every other unmatched pair keeps top at left, so the rectangle covers everything
            // above bottom.
            if ((previousState == HeaderState.SEARCH || previousState == HeaderState.SPOT || previousState == HeaderState.SPOT_DETAIL)
                    && (state == HeaderState.SEARCH || state == HeaderState.SPOT || state == HeaderState.SPOT_DETAIL)) {
                top = bottom;
            }
            fromHeight = 0;
            toHeight = 0;
        }

        // top moves linearly from left, when bottom equals fromHeight, to toHeight, when bottom
        // equals toHeight. Example with NORMAL_HEIGHT 100, SEARCH_HEIGHT 200 and height 150: top =
        // -100 - (100-150)(-100-200)/(100-200) = -100 + 150 = 50. At height 200, top reaches 200
        // and the rectangle is empty.
        if (0 != fromHeight && 0 != toHeight || top == bottom) {
            // Equal heights would divide by zero, so the rectangle collapses instead. The
            // collapsed case from the else branch, where both heights are 0, also ends here.
            if (fromHeight != toHeight) {
                top = left - (fromHeight - bottom) * (left - toHeight) / (fromHeight - toHeight);
            } else {
                top = bottom;
            }
        }

        transitionRect.set(left, top, right, bottom);
    }

    @Override
    public void changeState(HeaderState newState, boolean animated) {
        // The listener is told after the base class has handled the change. refreshData calls
        // super.changeState directly, so it sends no onStateChanged.
        super.changeState(newState, animated);

        if (null != listener) listener.onStateChanged(newState, animated);
    }

    @Override
    public HeaderView2 createNormalView() {
        // The view is built and added as a child only once, and later calls return it. The adapter
        // keeps this header as owner so the child can reach listener.
        if (null == searchView) {
            searchView = new IndoorNormalHeaderView(getContext());

            searchView.setListener(new SearchListenerAdapter2(this));

            addView(searchView);
        }

        return searchView;
    }

    @Override
    public HeaderView2 createSmallView() {
        // Same build-once pattern; this view is stored in normalView.
        if (null == normalView) {
            normalView = new IndoorSmallHeaderView(getContext());
            normalView.setListener(new NormalListenerAdapter(this));

            addView(normalView);
        }

        return normalView;
    }

    @Override
    public HeaderView2 createSearchView() {
        if (null == keywordView) {
            keywordView = new HeaderSearchView(getContext());
            keywordView.setListener(new KeywordListenerAdapter(this));

            addView(keywordView);
        }

        return keywordView;
    }

    @Override
    public HeaderView2 createNaviView() {
        // Same build-once pattern; the navi view is stored in smallView.
        if (null == smallView) {
            smallView = new NaviHeaderView(getContext());
            smallView.setListener(new SmallListenerAdapter2(this));

            addView(smallView);
        }

        return smallView;
    }

    @Override
    public HeaderView2 createSpotView() {
        if (null == spotView) {
            spotView = new MapSpotHeaderView(getContext());

            spotView.setListener(new SpotViewListenerAdapter(this));

            addView(spotView);
        }

        return spotView;
    }

    @Override
    public HeaderView2 createSpotDetailView() {
        if (null == spotDetailView) {
            spotDetailView = new MapHeaderSpotDetailView(getContext());

            spotDetailView.setListener(new SpotDetailListenerAdapter(this));

            addView(spotDetailView);
        }

        return spotDetailView;
    }

    public Listener listener;
    public Facility data;
    public List<Genre2> items;

    /**
     * searchView is assigned only in createNormalView, so that must have run first. Outside
     * NORMAL, the header first switches to NORMAL without animation; the data goes in either way.
     */
    public void refreshData() {
        if (this.state == HeaderState.NORMAL) {
            searchView.setData(data, items);
        } else {
            super.changeState(HeaderState.NORMAL, false);
            searchView.setData(data, items);
        }
    }

    /**
     * items is cleared, so a later refreshData passes null genres along with the new facility.
     */
    public void setData(Facility data) {
        this.data = data;
        this.items = null;
    }

    /**
     * keywordView exists only after createSearchView has run.
     */
    public void setKeyword(String word) {
        keywordView.setKeyword(word);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host. changeState sends onStateChanged, and the spot views send
     * onCloseClicked through their adapter's owner.
     */
    public interface Listener {
        void onCloseClicked();
        void onMenuClicked();
        void onSearchClicked();
        void onBackClicked();
        void onExpand();
        void onCollapse();
        void onClearKeyword();
        void onStateChanged(HeaderState newState, boolean animated);
        void onRefresh();
        void onMapClicked();
        void onKeywordSubmitted(String word);
        void onSpotClicked();
        void onItemSelected(Genre2 target);
        void onRouteClicked();
    }
}
