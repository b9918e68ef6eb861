/*
 * Declares storage operations: listing ids, loading MapRequestItem lists for a building by one id
 * or an id range, and inserting, updating and deleting entries.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

public interface ModelDao {

    List<Long> loadIds();

    List<MapRequestItem> load(String buildingIdentifier, long id);

    List<MapRequestItem> loadRange(String buildingIdentifier, long from, long to);

    void insert(RealtimePosition... positions);

    void update(List<RealtimeFoundItem> repos);

    void delete(List<RealtimePosition> poi);

    public void deleteByIds(List<String> ids);
}
