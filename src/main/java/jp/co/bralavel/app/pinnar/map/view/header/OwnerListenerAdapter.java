package jp.co.bralavel.app.pinnar.map.view.header;

// Adapts a header sub-view's callback onto the owning outdoor header's Listener.
public final class OwnerListenerAdapter implements OutdoorHeaderView2.OutdoorHeaderListener {
    public final OutdoorHeaderView owner;

    public OwnerListenerAdapter(OutdoorHeaderView owner) {
        this.owner = owner;
    }
}
