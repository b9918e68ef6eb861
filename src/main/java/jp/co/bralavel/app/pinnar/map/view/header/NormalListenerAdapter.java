/*
 * Links an IndoorSmallHeaderView listener to the IndoorHeaderView that created it, kept as owner.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public final class NormalListenerAdapter implements IndoorSmallHeaderView.Listener {
    public final IndoorHeaderView owner;

    public NormalListenerAdapter(IndoorHeaderView owner) {
        this.owner = owner;
    }

}
