package jp.co.bralavel.app.pinnar.map.view.header;

// Adapts the spot header's callback onto the outer Listener.
public final class SpotListenerAdapter implements SpotHeaderView.SpotListener {
    public final OutdoorHeaderView owner;

    public SpotListenerAdapter(OutdoorHeaderView owner) {
        this.owner = owner;
    }
}
