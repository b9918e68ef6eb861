package jp.co.bralavel.app.pinnar.map.view.header;

// Adapts the small header's callback onto the outer Listener.
public final class SmallListenerAdapter implements SmallHeaderView.SmallListener {
    public final OutdoorHeaderView owner;

    public SmallListenerAdapter(OutdoorHeaderView owner) {
        this.owner = owner;
    }
}
