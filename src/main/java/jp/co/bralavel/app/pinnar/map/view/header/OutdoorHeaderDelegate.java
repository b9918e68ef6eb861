/*
 * Keeps the OutdoorHeaderView as owner and serves as the listener for its SpotDetailHeaderView.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

/**
 * アウトドアヘッダーの SPOT_DETAIL ステート用リスナーです．
 */
public final class OutdoorHeaderDelegate implements SpotDetailHeaderView.SpotDetailListener {

    public final OutdoorHeaderView owner;

    public OutdoorHeaderDelegate (OutdoorHeaderView owner) {
        this.owner = owner;
    }
}
