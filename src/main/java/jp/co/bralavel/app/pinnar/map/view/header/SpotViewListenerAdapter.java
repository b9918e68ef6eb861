/*
 * Gives MapSpotHeaderView its owner, the IndoorHeaderView whose listener gets close clicks.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public final class SpotViewListenerAdapter implements MapSpotHeaderView.SpotViewListener {
    public final IndoorHeaderView owner;

    public SpotViewListenerAdapter(IndoorHeaderView owner) {
        this.owner = owner;
    }

}
