package jp.co.bralavel.app.pinnar.movie.view.record;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.view.PlaceView;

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
    public void onVideoSpotClicked(PlaceData dto) {
        // With no listener set, the selection is dropped silently.
        if (footerView.listener != null) {
            // リスナーに伝播
            footerView.listener.onMarkerSelected(dto.clone());
        }
    }

    /**
     * Only the video-spot button is propagated; the other buttons and the card tap are deliberately
     * no-ops for this footer.
     */
    @Override
    public void onFavoriteClicked(PlaceData dto) {

    }

    @Override
    public void onShareClicked(PlaceData dto) {
    }

    @Override
    public void onDetailClicked(PlaceData dto) {
    }

    @Override
    public void onMoreClicked(PlaceData dto) {
    }


}
