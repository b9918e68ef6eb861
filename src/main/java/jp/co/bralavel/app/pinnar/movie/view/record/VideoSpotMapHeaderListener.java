package jp.co.bralavel.app.pinnar.movie.view.record;

import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSearchEditText;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;

/**
 * @class 動画スポット地図ヘッダのリスナ
 */
public final class VideoSpotMapHeaderListener implements MapHeaderSearchEditText.OnSearchListener {

    /** リスナの親ビュー */
    public final VideoSpotMapHeaderView headerView;

    /**
     * @param headerView ヘッダ
     */
    public VideoSpotMapHeaderListener(VideoSpotMapHeaderView headerView) {
        super();
        this.headerView = headerView;
    }

    /**
     * The search word is passed through unchanged; with no listener it is dropped, and a listener
     * of any other type fails the cast.
     */
    @Override
    public void onSearch(String searchWord) {
        // リスナに伝播
        if (headerView.listener != null) {
            ((VideoSpotMapActivity.MapHeaderListener) headerView.listener).search(searchWord);
        }
    }
}
