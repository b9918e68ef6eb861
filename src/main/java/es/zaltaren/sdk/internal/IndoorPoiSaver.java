/*
 * Maps each parsed Poi into a RoomPoi record for the POI DAO, which is fetched from ServiceLocator
 * once, when the instance is built. Every record is stamped with the account identifier
 * UserSession holds at save time. accept hands the parsed object to saveParsedPois. cancel goes
 * through clearCache, which empties both the floor and building tables of the DAO.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Copies parsed POIs into the indoor POI cache, replacing whatever entries it held before.
 */
public abstract class IndoorPoiSaver implements PoiSaveTarget {
    public final CacheDao dao = ServiceLocator.getPoiDao();

    @Override // es.zaltaren.sdk.internal.PoiSaveTarget
    public void accept(Object parsedData) {
        saveParsedPois(parsedData);
    }

    @Override // es.zaltaren.sdk.internal.PoiSaveTarget
    public void cancel() {
        clearCache();
    }

    public void saveParsedPois(Object parsedData) {
        // parsedData must be a non-null Collection whose elements are Poi; the cast itself checks
        // only the collection type, so a wrong element type fails inside the loop.
        Collection<Poi> parsedPois = (Collection<Poi>) parsedData;
        // The old entries are cleared before the new list is saved, so a POI missing from the new
        // data does not survive; an empty collection leaves the cache empty.
        dao.clearFloors();
        CacheDao cacheDao = dao;

        ArrayList<RoomPoi> arrayList = new ArrayList<>(parsedPois.size());

        for (Poi poi : parsedPois) {
            // The account identifier is read from the static UserSession for each POI, so all
            // records carry whatever value it holds during this call.
            String accountIdentifier = UserSession.accountIdentifier;
            String identifier = poi.getIdentifier();
            String name = poi.getName();
            String infoHtml = poi.getInfoHtml();
            String categoryIdentifier = poi.getCategoryIdentifier();
            Collection categoryIdentifiers = poi.getCategoryIdentifiers();

            // Position, coordinate and cartesian coordinate must be non-null for every POI; a null
            // throws after the clear above has already run, leaving the cache empty.
            Point position = poi.getPosition();

            String buildingIdentifier = position.getBuildingIdentifier();
            String floorIdentifier = position.getFloorIdentifier();

            Coordinate coordinate = position.getCoordinate();
            double latitude = coordinate.getLatitude();
            double longitude = coordinate.getLongitude();

            // Latitude and longitude are copied into the cache's own coordinate type, and x and y
            // likewise below.
            RoomCoordinate roomCoordinate = new RoomCoordinate(latitude, longitude);

            CartesianCoordinate cartesianCoordinate = position.getCartesianCoordinate();

            double x = cartesianCoordinate.getX();
            double y = cartesianCoordinate.getY();

            RoomCartesianCoordinate roomCartesianCoordinate = new RoomCartesianCoordinate(x, y);

            RoomPoint roomPoint = new RoomPoint(buildingIdentifier, floorIdentifier, roomCoordinate, roomCartesianCoordinate);

            Map customFields = poi.getCustomFields();

            arrayList.add(new RoomPoi(accountIdentifier, identifier, name, infoHtml, categoryIdentifier, categoryIdentifiers, roomPoint, customFields));
        }

        // All records are saved in one call after the loop, so nothing from this batch is written
        // if any POI throws during mapping.
        cacheDao.saveFloors(arrayList);
    }

    /**
     * Unlike a save, this also calls clearBuildings, so cancelling empties both tables.
     */
    public void clearCache() {
        dao.clearFloors();
        dao.clearBuildings();
    }
}
