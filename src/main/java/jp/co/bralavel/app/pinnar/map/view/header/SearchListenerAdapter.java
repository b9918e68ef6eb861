package jp.co.bralavel.app.pinnar.map.view.header;

// Adapts the search header's callback onto the outer Listener.
public final class SearchListenerAdapter implements SearchHeaderView.SearchListener {
    public final OutdoorHeaderView owner;

    public SearchListenerAdapter(OutdoorHeaderView owner) {
        this.owner = owner;
    }
}
