/*
 * Deferred call that passes visible to the show method of the coupon search sheet, reached through
 * the presenter's activity. CouponSearchCallback runs it after the sheet's next layout.
 */
package jp.co.bralavel.app.pinnar.map;

/**
 * クーポン検索表示/非表示クラス
 */
public final class SearchCouponVisibilityRunnable implements Runnable {

    public final CouponSearchCallback presenter;
    public final boolean visible;

    public SearchCouponVisibilityRunnable(CouponSearchCallback presenter, boolean visible) {
        this.presenter = presenter;
        this.visible = visible;
    }

    @Override
    public void run() {
        presenter.activity.searchCouponSheet.show(visible);
    }
}
