/*
 * Keeps the OutdoorHeaderView as owner and serves as the listener for its coupon state view.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

/**
 * アウトドアヘッダーの COUPON ステート用リスナーです．
 */
public final class OutdoorNaviDelegate implements MapOutdoorCouponHeaderView.CouponListener {

    public final OutdoorHeaderView owner;

    public OutdoorNaviDelegate (OutdoorHeaderView owner) {
        this.owner = owner;
    }
}
