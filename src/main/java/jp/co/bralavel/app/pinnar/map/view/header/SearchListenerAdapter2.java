/*
 * Links an IndoorNormalHeaderView listener to the IndoorHeaderView that created it, kept as owner.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public final class SearchListenerAdapter2 implements IndoorNormalHeaderView.Listener {
    public final IndoorHeaderView owner;

    public SearchListenerAdapter2(IndoorHeaderView owner) {
        this.owner = owner;
    }

}
