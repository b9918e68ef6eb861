/*
 * Reports the pager's current item to its listener only when scrolling comes to rest, rather than
 * on every page change.
 */
package jp.co.bralavel.app.pinnar.map.view;

import androidx.viewpager2.widget.ViewPager2;

/**
 * プレースビューページャーのPageListener
 */
public final class PlaceViewPagerPageListener extends ViewPager2.OnPageChangeCallback {
    public final PlaceViewPager pager;

    /**
     * コンストラクタ
     * @param pager プレースビューページャー
     */
    public PlaceViewPagerPageListener(PlaceViewPager pager) {
        this.pager = pager;
    }


    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (state) {
            // 0 is ViewPager2.SCROLL_STATE_IDLE; dragging and settling states fall to default, so
            // a fling across several pages yields one report.
            case 0:
                // 停止になったタイミングの表示データを通知する.
                if (pager.listener != null) {
                    pager.listener.onPageSelected(pager.getCurrentData());
                }
                break;
            default:
                break;
        }
    }


}
