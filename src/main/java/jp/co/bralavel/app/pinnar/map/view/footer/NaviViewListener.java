/*
 * Keeps the FooterView it was built with, for navigation panel callbacks.
 */
package jp.co.bralavel.app.pinnar.map.view.footer;

public final class NaviViewListener implements MapFooterNaviView.NaviListener {
    public final FooterView footer;

    public NaviViewListener(FooterView footer) {
        this.footer = footer;
    }
}
