/*
 * A per-state header view, shown when created and then hidden or transitioned in.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public interface HeaderView2 {
    void show();

    void hide(MapHeaderView.HeaderState nextState);

    void transitionTo(MapHeaderView.HeaderState previousState, long delay);
}
