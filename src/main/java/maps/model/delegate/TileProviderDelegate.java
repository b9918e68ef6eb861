package maps.model.delegate;

import android.os.IInterface;

/**
 * Marker interface with no members beyond IInterface.
 */
public interface TileProviderDelegate extends IInterface {
}
