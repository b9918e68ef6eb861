/*
 * Reads the POI rows stored for one account and building through the inherited dao and turns each
 * one into a Poi model. Each row's room-level point is converted into the public Point, Coordinate
 * and CartesianCoordinate types. The results are wrapped in a DbResponse.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONException;

/**
 * Indoor POIs service.
 */
public final class AccountPoisRequest extends IndoorPoiSaver {
    public final String accountIdentifier;
    public final String buildingId;

    public AccountPoisRequest(String accountIdentifier, String buildingId) {
        super();
        this.accountIdentifier = accountIdentifier;
        this.buildingId = buildingId;
    }

    @Override
    public DbResponse<Collection<Poi>> fetch() throws JSONException {
        List<RoomPoi> pois = dao.getCachedFloors(accountIdentifier, this.buildingId);
        // Uses the list size as the initial capacity when pois is a Collection, otherwise a
        // default of 10.
        int size = CollectionsKt.collectionSizeOrDefault(pois, 10);
        ArrayList<Poi> arrayList = new ArrayList<>(size);
        for (RoomPoi roomPoi: pois) {
            RoomPoint position = roomPoi.position;
            String buildingIdentifier = position.buildingIdentifier;
            String floorIdentifier = position.floorIdentifier;
            RoomCoordinate roomCoordinate = position.coordinate;
            // Only latitude and longitude are copied; the geographic and cartesian coordinates of
            // the row are rebuilt separately and both go into the Point.
            Coordinate coordinate = new Coordinate(roomCoordinate.latitude, roomCoordinate.longitude);
            RoomCartesianCoordinate roomCartesianCoordinate = position.cartesianCoordinate;
            CartesianCoordinate cartesianCoordinate =
                    new CartesianCoordinate(roomCartesianCoordinate.x, roomCartesianCoordinate.y);
            Point point = new Point(buildingIdentifier, floorIdentifier, coordinate, cartesianCoordinate);
            // The builder starts from the converted point and takes the row's identifier, name,
            // HTML info, primary category, category list and custom fields. The casts keep the
            // chain typed as Poi.Builder.
            Poi poi = ((Poi.Builder) ((Poi.Builder) new Poi.Builder(point).identifier(roomPoi.poiIdentifier)).name(roomPoi.name)
                    .infoHtml(roomPoi.infoHtml).categoryIdentifier(roomPoi.poiCategoryIdentifier)
                    .categoryIdentifiers(roomPoi.poiCategoryIdentifiers).customFields(roomPoi.customFields)).build();
            arrayList.add(poi);
        }
        // The flag is true only when at least one row was found. An empty store yields an empty
        // list with false.
        boolean hasPagination = !pois.isEmpty();
        return new DbResponse<>(arrayList, hasPagination);
    }
}
