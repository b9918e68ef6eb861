/*
 * Turns segment picks in MapOutdoorCouponHeaderView into OutdoorHeaderView callbacks.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

public final class OutdoorSegmentListener implements MapHeaderSegmentView.OnSegmentSelectListener {
    public final MapOutdoorCouponHeaderView owner;

    public OutdoorSegmentListener(MapOutdoorCouponHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onSegmentSelected(int position) {
        // Position 0 sends onRouteClicked and position 1 sends onGenreClicked. Other positions, or
        // a missing listener at either level, do nothing. The owner's listener must be an
        // OutdoorNaviDelegate.
        if (null != owner.listener) {
            if (position == 0) {
                OutdoorHeaderView.Listener outdoorListener = ((OutdoorNaviDelegate) owner.listener).owner.listener;
                if (null != outdoorListener) outdoorListener.onRouteClicked();
            } else if (position == 1) {
                OutdoorHeaderView.Listener outdoorListener = ((OutdoorNaviDelegate) owner.listener).owner.listener;
                if (null != outdoorListener) outdoorListener.onGenreClicked();
            }
        }
    }

}
