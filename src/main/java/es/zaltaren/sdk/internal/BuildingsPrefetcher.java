/*
 * Prefetches building data one building at a time: fetchBuildingInfo takes the head of a mutable
 * id list and hands the rest to a BuildingInfoCallback. onBuildingsFetched then either continues
 * with a copy of the remaining ids or, once none remain, settles the result. It reports the
 * recorded error, fetches POI categories when images are to be preloaded, or reports success.
 * Floor images follow the same head-and-rest chain through downloadFloorImages and
 * FloorImageCallback. Failures go through recordError, which keeps in lastError the error with the
 * highest toErrorPriority.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;



public final class BuildingsPrefetcher {

	public final List<String> buildingIds;
	public final RequestNetworkOptions options;
	public Handler<String> callback;
	public Error lastError;
	public final String tag = "w0";

	public BuildingsPrefetcher(final List<String> buildingIds, RequestNetworkOptions options) {
		this.buildingIds = buildingIds;
		this.options = options;
	}

	/**
	 * Mutates the given list, so it must be modifiable, and the callback receives it already
	 * without this building. An empty list returns without calling the handler.
	 */
	public final void fetchBuildingInfo(final List<String> buildingIds, final RequestNetworkOptions networkOptions,
								   final Handler<String> handler) {
		if(buildingIds.isEmpty()) {
			return;
		}

		final String buildingId = buildingIds.get(0);
		// remove(Object) drops the first equal id, which is the one read at index 0, so duplicates
		// later in the list are still fetched.
		buildingIds.remove(buildingId);
		EventTelemetry.logEvent("Start prefetch of building: " + buildingId, "fetch_info");
		EventTelemetry.logEvent("Thread fetchBuildingInfoAndModels: " + Thread.currentThread().getName(), "thread_info");
		ServiceLocator.cartographyManager.fetchBuildingInfo(buildingId, networkOptions,
				new BuildingInfoCallback(buildingId, networkOptions, this, buildingIds, handler));

	}

	public static final void onBuildingsFetched(BuildingsPrefetcher owner, List<String> buildingIds,
										   final RequestNetworkOptions networkOptions,
										   final Handler<String> handler) {
		if (buildingIds.isEmpty()) {
			if (owner.lastError != null) {
				handler.onFailure(owner.lastError);
				EventTelemetry.logEvent("Buildings info prefetch failed. Error: " +
						owner.lastError, "fetch_info");
			} else {
				if (networkOptions.getPreloadImages()) {
					InfoPrefetchHandler infoHandler = new InfoPrefetchHandler(handler);
					// The raw Collection cast selects the Collection overload of
					// fetchPoiCategories, and InfoPrefetchHandler then reports to the same
					// handler.
					ServiceLocator.cartographyManager.fetchPoiCategories((Collection) null,
							networkOptions, infoHandler);
				} else {
					EventTelemetry.logEvent("Buildings info prefetched correctly", "fetch_info");
					handler.onSuccess("Info downloaded correctly");
				}
			}
		} else {
			// Copies into a new mutable list so the next fetchBuildingInfo can remove from it even
			// if the caller's list is read-only.
			List<String> remaining = kotlin.collections.CollectionsKt.toMutableList(buildingIds);
			owner.fetchBuildingInfo(remaining, networkOptions, handler);
		}
	}

	public static final void downloadSelectorGeofences(BuildingsPrefetcher owner,
										   List<? extends Building> buildings,
										   final List<String> remainingBuildingIds,
										   final RequestNetworkOptions networkOptions,
										   final Handler<String> handler) {
		// As TrackingConfig.collectBuildingIds: a building with a "use_gps" custom field is kept
		// only when it is "true"; the ids are then joined with commas.
		List<String> buildingIds = new ArrayList<>();
		for (Building building : buildings) {
			if (building.getCustomFields() != null && building.getCustomFields().containsKey("use_gps")) {
				String useGps = building.getCustomFields().get("use_gps");
				if (useGps == null || !useGps.trim().equalsIgnoreCase("true")) {
					continue;
				}
			}
			buildingIds.add(building.getIdentifier());
		}
		// All kept ids travel as one comma-joined string in a one-element array; for example, ids
		// b1 and b2 become {"b1,b2"}.
		String[] identifiers = {String.join(",", buildingIds)};
		EventTelemetry.logEvent("Thread prefetchDownloadBuildingSelectorGeofences: " + Thread.currentThread().getName(),
				"thread_info");
		ServiceLocator.cartographyManager.fetchBuildingSelectorGeofences(identifiers, networkOptions,
				new RetryingHandler(owner, remainingBuildingIds, networkOptions, handler));
	}

	/**
	 * Ranks error codes for recordError: 3001 gives 5, 0 gives 4, 4011 gives 3, 401 gives 2, and
	 * any other code 1.
	 */
	public final int toErrorPriority(final Error error) {
		switch (error.getCode()) {
			case 0:
				return 4;
			case 401:
				return 2;
			case 3001:
				return 5;
			case 4011:
				return 3;
			default:
				return 1;
		}
	}

	/**
	 * Consumes the list from its head like fetchBuildingInfo: the floor is removed before the
	 * request, so FloorImageCallback continues with only the floors still to download. An empty
	 * list returns without calling the handler.
	 */
	public final void downloadFloorImages(List<Floor> floors,
									 RequestNetworkOptions networkOptions,
									 Handler<String> handler) {
		if (floors.isEmpty()) {
			return;
		}

		final Floor floor = floors.get(0);
		floors.remove(0);
		EventTelemetry.logEvent("Thread downloadFloorImages: " + Thread.currentThread().getName(), "thread_info");
		ServiceLocator.cartographyManager.fetchBuildingImage(floor.getBuildingIdentifier(),
				floor.getMapUrl(), networkOptions,
				new FloorImageCallback(floors, handler, this, networkOptions));
	}

	/**
	 * Keeps the error with the highest priority seen so far.
	 */
	public static final void recordError(BuildingsPrefetcher owner, final Error error) {
		if (owner.lastError != null) {
			int currentErrorPriority = owner.toErrorPriority(error);
			Error internalError = owner.lastError;
			// Ties replace the stored error, and only a strictly lower priority is ignored.
			// Example: with a 401 stored (priority 2), a 500 (priority 1) is dropped, while a 3001
			// (priority 5) replaces it.
			if (currentErrorPriority < owner.toErrorPriority(internalError)) {
				return;
			}
		}
		owner.lastError = error;
	}
}
