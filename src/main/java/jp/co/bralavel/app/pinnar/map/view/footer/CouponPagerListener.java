/*
 * Keeps the FooterView it was built with, for coupon pager callbacks; the class adds no methods of
 * its own.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

import jp.co.bralavel.app.pinnar.map.view.CouponViewPager;

public final class CouponPagerListener implements CouponViewPager.PagerListener {
    public final FooterView footer;

    public CouponPagerListener(FooterView footer) {
        this.footer = footer;
    }

}
