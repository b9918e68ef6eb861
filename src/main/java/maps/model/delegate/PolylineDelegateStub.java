package maps.model.delegate;

/**
 * Abstract local polyline base, attached under a null descriptor, with version fixed at 0.
 */
public abstract class PolylineDelegateStub extends BinderStub implements PolylineDelegate {
    public static final int version;

    static {
        version = 0;
    }

    protected PolylineDelegateStub() {
        super(null);
    }
}
