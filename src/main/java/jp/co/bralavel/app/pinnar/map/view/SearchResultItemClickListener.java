/*
 * Routes a tap on a search result row to the result view's listener according to the row's type. A
 * PLACE row schedules the result view to hide and passes its PlaceData. A HIST row passes its
 * SearchHistoryData and leaves the view visible.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.map.model.SearchHistoryData;

public final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchResultView resultView;

    public SearchResultItemClickListener(SearchResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Pair item = (Pair) resultView.items.get(position);
        if (item.first == SearchResultView.ViewType.PLACE) {
            // Hiding is scheduled even when no listener is set.
            resultView.scheduleHide(true);
            if (resultView.listener != null) {
                resultView.listener.onPlaceSelected((PlaceData)item.second);
            }
        } else if (item.first == SearchResultView.ViewType.HIST) {
            if (resultView.listener != null) {
                resultView.listener.onHistorySelected((SearchHistoryData)item.second);
            }
        }
    }

}
