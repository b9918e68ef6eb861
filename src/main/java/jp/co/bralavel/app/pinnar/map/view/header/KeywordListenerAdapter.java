/*
 * Links a HeaderSearchView listener to the IndoorHeaderView that created it, kept as owner.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public final class KeywordListenerAdapter implements HeaderSearchView.Listener {
    public final IndoorHeaderView owner;

    public KeywordListenerAdapter(IndoorHeaderView owner) {
        this.owner = owner;
    }
 }
