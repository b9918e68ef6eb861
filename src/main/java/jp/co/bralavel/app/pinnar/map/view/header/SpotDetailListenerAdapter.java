/*
 * Gives MapHeaderSpotDetailView its owner, the IndoorHeaderView whose listener gets close clicks.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public final class SpotDetailListenerAdapter implements MapHeaderSpotDetailView.SpotDetailListener {
    public final IndoorHeaderView owner;

    public SpotDetailListenerAdapter(IndoorHeaderView owner) {
        this.owner = owner;
    }

}
