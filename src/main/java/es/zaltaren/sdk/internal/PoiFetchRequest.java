/*
 * Reads one cached POI by account and POI identifier from the inherited dao and rebuilds a Poi
 * from the stored row, copying its geographic and cartesian position, name, HTML info and category
 * data. The result is a DbResponse holding a one-element list and true on a hit, or an empty list
 * and false on a miss.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;

import kotlin.collections.EmptyList;

public final class PoiFetchRequest extends IndoorPoiSaver {

    public final String accountIdentifier;
    public final String poiId;

    public PoiFetchRequest(final String accountIdentifier,
                           final String poiId) {
        super();

        this.accountIdentifier = accountIdentifier;
        this.poiId = poiId;
    }

	@Override
	public DbResponse<Collection<Poi>> fetch() throws JSONException {
		final RoomPoi entity = dao.getCachedItem(this.accountIdentifier, this.poiId);
		final List collection;
		if (entity != null) {
			// A found row must carry a position with both coordinate objects set, since each is
			// dereferenced without a check.
			RoomPoint position = entity.position;
			RoomCoordinate roomCoordinate = position.coordinate;
			Coordinate coordinate = new Coordinate(roomCoordinate.latitude, roomCoordinate.longitude);
			RoomCartesianCoordinate roomCartesian = position.cartesianCoordinate;
			CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(roomCartesian.x, roomCartesian.y);
			Point point = new Point(position.buildingIdentifier, position.floorIdentifier, coordinate,
					cartesianCoordinate);
			Poi poi = new Poi.Builder(point)
					.identifier(entity.poiIdentifier)
					.name(entity.name)
					.infoHtml(entity.infoHtml)
					.categoryIdentifier(entity.poiCategoryIdentifier)
					.categoryIdentifiers(entity.poiCategoryIdentifiers)
					.customFields(entity.customFields)
					.build();
			collection = java.util.Collections.singletonList(poi);
		} else {
			collection = EmptyList.INSTANCE;
		}
		return new DbResponse<>(collection, entity != null);
	}
}
