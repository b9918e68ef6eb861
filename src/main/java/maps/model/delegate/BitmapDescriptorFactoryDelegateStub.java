package maps.model.delegate;

/**
 * Abstract local base for the bitmap factory, attached under a null descriptor, with version fixed
 * at 0.
 */
public abstract class BitmapDescriptorFactoryDelegateStub extends BinderStub implements BitmapDescriptorFactoryDelegate {
    public static final int version;

    static {
        version = 0;
    }

    protected BitmapDescriptorFactoryDelegateStub() {
        super(null);
    }
}
