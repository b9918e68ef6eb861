/*
 * Links a NaviHeaderView listener to the IndoorHeaderView that created it, kept as owner.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public final class SmallListenerAdapter2 implements NaviHeaderView.NaviListener {
    public final IndoorHeaderView owner;

    public SmallListenerAdapter2(IndoorHeaderView owner) {
        this.owner = owner;
    }

}
