package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * In charge of handling the BuildingInfo and generating a first fake location to locate the user.
 */
public class InitialLocationHandler implements Handler<BuildingInfo> {

    public final MapLoader owner;

    public InitialLocationHandler(MapLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(BuildingInfo buildingInfo) {
        // A location that already exists is never replaced, so only the first building info sets
        // it.
        if (owner.initialLocation == null) {
            List<Floor> floors = new ArrayList<>(buildingInfo.getFloors());
            Floor wantedFloor = null;
            for (Floor f : floors) {
                // Level 0 is preferred. The first floor in the list is the fallback, which throws
                // if the building has no floors.
                if (f.getLevel() == 0) {
                    wantedFloor = f;
                    break;
                }
            }
            if (wantedFloor == null) {
                wantedFloor = floors.get(0); // Any floor will do - this is just a first fake location
            }

            // Update the location based on the building.
            final Building building = buildingInfo.getBuilding();
            synchronized (this) {
                // We use building dimensions center as location
                Dimensions dimensions = building.getDimensions();
                // With an accuracy that matches half of the largest building dimension.
                float hitzerg = (float) Math.max(dimensions.getWidth(), dimensions.getHeight()) / 2;
                // As a center, we compute the actual center.
                CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(
                        dimensions.getWidth() / 2,
                        dimensions.getHeight() / 2
                );

                Point point = new Point(
                        building.getIdentifier(),
                        wantedFloor.getIdentifier(),
                        building.getCenter(),
                        cartesianCoordinate);

                owner.initialLocation = new Location.Builder(System.currentTimeMillis(),
                        "ZALTAREN_PROVIDER", point, hitzerg)
                        .deviceId(String.valueOf(ZaltarenSdk.getDeviceID())).build();
            }
        }
    }

    @Override
    public void onFailure(Error e) {
        // A failure leaves the location unset. The error is read but not reported.
        e.getMessage();
    }

}
