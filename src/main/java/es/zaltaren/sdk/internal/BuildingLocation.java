package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;

/**
 * A Location, and a building identifier where the location has been estimated to be.
 */
public class BuildingLocation {

    public final Location location;

    public final String buildingIdentifier;

    /**
     * A score assigned to this location, or null if there is none.
     */
    public final Float score;

    /**
     * score may be null.
     */
    public BuildingLocation(Location location, String buildingIdentifier, Float score) {
        this.location = location;
        this.buildingIdentifier = buildingIdentifier;
        this.score = score;
    }

    /**
     * The building id is taken from the location itself and no score is attached.
     */
    public static BuildingLocation fromLocation(Location location) {
        return new BuildingLocation(location, location.getBuildingIdentifier(), null);
    }

}
