/*
 * Keeps the OutdoorHeaderView as owner and serves as the listener for its NAVI state view.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

/**
 * アウトドアヘッダーの NAVI ステート用リスナーです．
 */
public final class OutdoorSearchDelegate implements MapOutdoorNaviHeaderView.NaviListener {

    public final OutdoorHeaderView owner;

    public OutdoorSearchDelegate (OutdoorHeaderView owner) {
        this.owner = owner;
    }
}
