package maps.model.delegate;

/**
 * Abstract local polygon base, attached under a null descriptor, with version fixed at 0.
 */
public abstract class PolygonDelegateStub extends BinderStub implements PolygonDelegate {
    public static final int version;

    static {
        version = 0;
    }

    protected PolygonDelegateStub() {
        super(null);
    }
}
