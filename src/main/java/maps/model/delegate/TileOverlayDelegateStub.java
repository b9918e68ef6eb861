package maps.model.delegate;

/**
 * Abstract local tile overlay base, attached under a null descriptor, with version fixed at 0.
 */
public abstract class TileOverlayDelegateStub extends BinderStub implements TileOverlayDelegate {
    public static final int version;

    static {
        version = 0;
    }

    protected TileOverlayDelegateStub() {
        super(null);
    }
}
