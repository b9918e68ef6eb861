/*
 * Access to stored ApModelKey entries: bulk insert, read all, delete by id, clear, and query
 * building matches.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

/**
 * Access to the stored model access points.
 */
public interface ModelApsDao {

    /**
     * Matches are looked up from WiFi codes, blue codes and a vertical accuracy case string.
     */
    List<BuildingMatch> queryModels(List<String> wifiCodes, List<Long> blueCodes, String verticalAccuracyCase);

    void clear();

    void deleteBuilding(String id);

    void insertAll(List<ApModelKey> modelKeys);

    List<ApModelKey> getAll();
}
