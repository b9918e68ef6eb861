package jp.co.bralavel.app.pinnar.movie.view.record;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;

/**
 * @class 動画スポット地図フッタのリスナ
 */
public final class VideoSpotMapFooterListener implements PlaceView.PlaceViewListener {

    /** リスナの親ビュー */
    public final VideoSpotMapFooterView footerView;

    /**
     * @param footerView フッタ
     */
    public VideoSpotMapFooterListener(VideoSpotMapFooterView footerView) {
        super();
        this.footerView = footerView;
    }

    @Override
    public void onPlaceSelected(PlaceData dto) {
        // With no listener set, the selection is dropped silently.
        if (footerView.listener != null) {
            // リスナーに伝播
            ((VideoSpotMapActivity.MapFooterListener) footerView.listener).onMarkerSelected(dto.clone());
        }
    }

    /**
     * Only selection is propagated; click, decide, save and close are deliberately no-ops for this
     * footer.
     */
    @Override
    public void onPlaceClicked(PlaceData dto) {

    }

    @Override
    public void onPlaceDecided(PlaceData dto) {
    }

    @Override
    public void onPlaceSaved(PlaceData dto) {
    }

    @Override
    public void onPlaceClosed(PlaceData dto) {
    }


}
