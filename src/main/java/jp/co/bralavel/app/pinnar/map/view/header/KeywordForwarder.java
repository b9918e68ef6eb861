package jp.co.bralavel.app.pinnar.map.view.header;

// Adapts the search edit text listener to the composite header's search callback
// — forwards the keyword to the view's listener and drops it if none is attached.
public final class KeywordForwarder implements MapHeaderSearchEditText.OnKeywordSubmitListener {
    public final SearchHeaderView header;

    public KeywordForwarder(SearchHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onKeywordSubmitted(String keyword) {
        // Pass through to the listener if one is attached; ignore otherwise.
        SearchHeaderView.SearchListener listener = header.listener;
        if (listener != null) {
            OutdoorHeaderView.Listener outdoorListener = ((SearchListenerAdapter) listener).owner.listener;
            if (outdoorListener != null) {
                outdoorListener.onKeywordChanged(keyword);
            }
        }
    }
}
