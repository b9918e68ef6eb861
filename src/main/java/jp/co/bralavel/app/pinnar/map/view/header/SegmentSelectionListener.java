/*
 * Turns segment taps in MapHeaderSpotDetailView into IndoorHeaderView listener calls, reaching
 * that listener through the SpotDetailListenerAdapter owner.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

/**
 * MapHeaderSpotDetailView のセグメント選択をインドアヘッダーのリスナーへ中継するクラスです．
 */
public final class SegmentSelectionListener implements MapHeaderSegmentView.OnSegmentSelectListener {

    public final MapHeaderSpotDetailView owner;

    public SegmentSelectionListener (MapHeaderSpotDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSegmentSelected(int segmentIndex) {
        MapHeaderSpotDetailView.SpotDetailListener listener = owner.listener;
        if (listener != null) {
            // Segment 0 calls onBackClicked and segment 1 calls onClearKeyword. Other indexes do
            // nothing. A null listener at either level drops the tap, and a listener that is not a
            // SpotDetailListenerAdapter throws ClassCastException.
            if (segmentIndex == 0) {
                IndoorHeaderView.Listener listener1 = ((SpotDetailListenerAdapter) listener).owner.listener;
                if (listener1 != null)
                    listener1.onBackClicked();
            } else if (segmentIndex == 1) {
                IndoorHeaderView.Listener listener1 = ((SpotDetailListenerAdapter) listener).owner.listener;
                if (listener1 != null)
                    listener1.onClearKeyword();
            }

        }
    }
}
