package jp.co.bralavel.app.pinnar.movie.view.record;

import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderSearchEditText;

/**
 * @class 動画スポット地図ヘッダのリスナ
 */
public final class VideoSpotMapHeaderListener implements MapHeaderSearchEditText.OnKeywordSubmitListener {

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
     * The search word is passed through unchanged; with no listener it is dropped.
     */
    @Override
    public void onKeywordSubmitted(String searchWord) {
        // リスナに伝播
        if (headerView.listener != null) {
            headerView.listener.onSearch(searchWord);
        }
    }
}
