/*
 * Handles taps on rows of the hashtag search result list. It looks up the tapped row in the result
 * view's items by position; for history, suggestion and spot rows, it passes that row's search
 * data to the result view's listener, and it ignores other row types.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;

/**
 * @class ハッシュタグ検索結果リスト項目のクリックリスナ
 */
public final class HashTagResultItemClickListener implements AdapterView.OnItemClickListener {

    /** リスナの親ビュー */
    public final HashTagResultView resultView;

    /**
     * @constructor
     */
    public HashTagResultItemClickListener(HashTagResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onItemClick(AdapterView item, View view, int position, long id) {
        // position is used directly as an index into resultView.items, so the list must show those
        // items in the same order.
        Pair<HashTagResultView.ViewType, SearchHistoryData> list = resultView.items.get(position);

        // タイプによって処理分け
        if (list.first == HashTagResultView.ViewType.HIST ||
                list.first == HashTagResultView.ViewType.SUGGEST ||
                list.first == HashTagResultView.ViewType.SPOT) {
            // listener is not null-checked here, so it must be set before any row can be tapped.
            resultView.listener.onHistorySelected(list.second);
        }
    }
}
