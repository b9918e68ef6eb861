/*
 * Turns remote configuration name/value pairs into builders for a location request, its route
 * adjustment and its outdoor options, then lays locally set values on top to produce the final
 * LocationRequest. Each build function copies a default map keyed by configuration name and
 * overwrites entries with the remote pairs. It then reads each key it uses back as text and parses
 * it into the type the builder setter takes. mergeLocalConfig receives those three builders and
 * the locally made request. It copies each non-null local value into the builders, which changes
 * the caller's objects, and finally attaches the built outdoor options and route adjustment to the
 * request builder. Every step reports to RemoteConfigLogger under the "remote_config" tag.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.location.LocationRequest
import es.zaltaren.sdk.location.OutdoorLocationOptions
import es.zaltaren.sdk.location.RouteAdjustment
import es.zaltaren.sdk.model.location.BeaconFilter

/**
 * Holds no state of its own; all work sits in the companion object, so callers reach the functions
 * through the class name without creating an instance.
 */
internal class LocationConfigMapper {

    /**
     * The companion can also be addressed as LocationConfigMapper.ConfigBuilders; its three
     * default maps are shared by every call.
     */
    companion object ConfigBuilders {

        /**
         * Fallback values for the location request, keyed by remote configuration name. Values
         * have mixed types because each is read back through toString(), so a Boolean true and a
         * remote text "true" parse the same. Keys not listed here, such as filter_beacon_uuids,
         * still take effect when the remote list carries them, since the build step adds every
         * incoming name to its copy.
         */
        val locationRequestDefaults = hashMapOf(
            "use_wifi" to true,
            "use_ble" to true,
            "use_gps" to false,
            "use_barometer" to false,
            "building_id" to "-1",
            "use_gyro" to true,
            "use_compass" to true,
            "ignore_wifi_throttling" to false,
            "auto_enable_ble_during_positioning" to true,
            "use_dead_reckoning" to false,
            "motion_mode" to LocationRequest.DEFAULT_MOTION_MODE,
            "use_foreground_service" to true,
            "use_locations_cache" to false,
            "use_battery_saver" to false,
            "realtime_update_interval" to LocationRequest.DEFAULT_REALTIME_UPDATE_INTERVAL,
            "smallest_displacement" to 0.0f,
            "position_interval" to 1000,
            "preload_info" to false,
            "avoid_doze" to false
        )

        /**
         * Thresholds are stored as Int 0 but read back with toFloat(), so "0" becomes 0.0f; a
         * remote "12.5" gives 12.5f.
         */
        val routeAdjustmentDefaults = hashMapOf(
            "use_route_adjustment" to false,
            "route_adjustment_distance_threshold" to 0,
            "route_adjustment_angle_difference_threshold" to 0
        )

        /**
         * buildOutdoorLocationOptions turns the detector entry back into a constant with valueOf
         * on its text, so a remote detector must spell a constant name exactly. Interval and
         * accuracy entries are read with toInt(), so a remote "1.5" throws NumberFormatException.
         */
        val outdoorLocationDefaults = hashMapOf(
            "building_detector_android" to (OutdoorLocationOptions.BuildingDetector.GPS_PROXIMITY),
            "scan_based_detector_always_on" to false,
            "use_geofences_in_building_selector" to false,
            "compute_interval" to 0,
            "update_interval" to 0,
            "minimum_outdoor_location_accuracy" to 0,
            "enable_outdoor_positions" to true,
            "average_snr_threshold" to 28.0f,
            "center_position_in_building_during_transition" to false,
            "enable_open_sky_detector" to false
        )

        /**
         * Conversion errors in motion_mode, realtime_update_interval, smallest_displacement or
         * position_interval propagate out of this function; nothing falls back to the default when
         * a remote value fails to parse.
         */
        fun buildLocationRequest(
            remoteConfigurationWithValues: List<RemoteConfigurationValue>
        ): LocationRequest.Builder {
            // Marks the start of a configuration pass; the matching end text is logged by
            // buildRouteAdjustment and buildOutdoorLocationOptions, not here.
            RemoteConfigLogger.logEvent("Remote config - Start", "remote_config")
            // Works on a copy so remote values never change the shared defaults seen by later
            // calls.
            val mutableLocationRequestDefaults = HashMap(locationRequestDefaults);
            // Later pairs with the same name overwrite earlier ones, so the last value in the list
            // wins. Every remote pair is also written to the log, including names this builder
            // never reads.
            remoteConfigurationWithValues.forEach { (name, value) ->
                mutableLocationRequestDefaults[name] = value
                RemoteConfigLogger.logEvent(
                    "Remote config - $name: $value",
                    "remote_config"
                )
            }

            val locationRequestBuilder = LocationRequest.Builder().apply {
                // toBoolean() gives true only for the text "true" in any letter case; "1", "yes"
                // or an absent key (read as the text "null") all give false, and nothing throws.
                useWifi(mutableLocationRequestDefaults["use_wifi"].toString().toBoolean())
                useBle(mutableLocationRequestDefaults["use_ble"].toString().toBoolean())
                useGps(mutableLocationRequestDefaults["use_gps"].toString().toBoolean())
                useBarometer(mutableLocationRequestDefaults["use_barometer"].toString().toBoolean())
                buildingIdentifier(mutableLocationRequestDefaults["building_id"].toString())
                useGyro(mutableLocationRequestDefaults["use_gyro"].toString().toBoolean())
                useCompass(mutableLocationRequestDefaults["use_compass"].toString().toBoolean())
                ignoreWifiThrottling(
                    mutableLocationRequestDefaults["ignore_wifi_throttling"].toString().toBoolean()
                )
                autoEnableBleDuringPositioning(
                    mutableLocationRequestDefaults["auto_enable_ble_during_positioning"].toString()
                        .toBoolean()
                )
                useDeadReckoning(
                    mutableLocationRequestDefaults["use_dead_reckoning"].toString().toBoolean()
                )
                // valueOf needs the text to equal a constant name exactly, including case; any
                // other remote value throws IllegalArgumentException and aborts the whole build.
                motionMode(
                    LocationRequest.MotionMode.valueOf(
                        mutableLocationRequestDefaults["motion_mode"].toString()
                    )
                )
                useForegroundService(
                    mutableLocationRequestDefaults["use_foreground_service"].toString().toBoolean()
                )
                useLocationsCache(
                    mutableLocationRequestDefaults["use_locations_cache"].toString().toBoolean()
                )
                useBatterySaver(
                    mutableLocationRequestDefaults["use_battery_saver"].toString().toBoolean()
                )
                // Same exact-name rule as motionMode: an unknown interval name throws
                // IllegalArgumentException.
                realtimeUpdateInterval(
                    LocationRequest.RealtimeUpdateInterval.valueOf(
                        mutableLocationRequestDefaults["realtime_update_interval"].toString()
                    )
                )
                // toFloat() accepts text such as "2.5" or "0.0"; non-numeric text throws
                // NumberFormatException.
                smallestDisplacement(
                    mutableLocationRequestDefaults["smallest_displacement"].toString().toFloat()
                )
                // Read from the key position_interval; toInt() rejects decimal text, so "1000"
                // gives 1000 while "1000.0" throws.
                interval(mutableLocationRequestDefaults["position_interval"].toString().toInt())
                preloadInfo(mutableLocationRequestDefaults["preload_info"].toString().toBoolean())
                avoidDoze(mutableLocationRequestDefaults["avoid_doze"].toString().toBoolean())
                // Comma-separated beacon UUIDs, each turned into a filter
                addBeaconFilters(
                    mutableLocationRequestDefaults["filter_beacon_uuids"]?.toString()
                        ?.split(",")
                        ?.map {
                            // split(",") does not trim, so "a, b" yields the UUIDs "a" and " b".
                            // When the key is absent the chain yields null and an empty list is
                            // passed instead.
                            BeaconFilter.Builder().uuid(it).build()
                        }
                        ?: mutableListOf()
                )
            }
            // Returned unbuilt so mergeLocalConfig can still override fields before build().
            return locationRequestBuilder
        }

        /**
         * Reads only the three route adjustment keys; other remote names land in the map copy and
         * are ignored.
         */
        fun buildRouteAdjustment(
            remoteConfigurationWithValues: List<RemoteConfigurationValue>
        ): RouteAdjustment.Builder {
            // Same copy-then-overwrite step as buildLocationRequest, but the pairs are not logged
            // one by one here.
            val mutableRouteAdjustment = HashMap(routeAdjustmentDefaults)
            remoteConfigurationWithValues.forEach { (name, value) ->
                mutableRouteAdjustment[name] = value
            }
            // Logged before any parsing, so the end text appears even when a later conversion
            // throws.
            RemoteConfigLogger.logEvent("Remote config - End", "remote_config")

            val routeAdjustment = RouteAdjustment.Builder().apply {
                useRouteAdjustment(
                    mutableRouteAdjustment["use_route_adjustment"].toString().toBoolean()
                )
                // Example: a remote route_adjustment_distance_threshold of 3 becomes "3".toFloat()
                // = 3.0f.
                distanceThreshold(
                    mutableRouteAdjustment["route_adjustment_distance_threshold"].toString().toFloat()
                )
                angleDifferenceThreshold(
                    mutableRouteAdjustment["route_adjustment_angle_difference_threshold"].toString().toFloat()
                )
            }
            // Left unbuilt so mergeLocalConfig can apply local values.
            return routeAdjustment
        }

        /**
         * Reads only the ten outdoor keys; everything else in the remote list is merged into the
         * copy and never read.
         */
        fun buildOutdoorLocationOptions(
            remoteConfigurationWithValues: List<RemoteConfigurationValue>
        ): OutdoorLocationOptions.Builder {
            val mutableOutdoorLocationOptions = HashMap(outdoorLocationDefaults)
            remoteConfigurationWithValues.forEach { (name, value) ->
                mutableOutdoorLocationOptions[name] = value
            }
            // Logs the same end text as buildRouteAdjustment, so a pass that calls both shows it
            // twice.
            RemoteConfigLogger.logEvent("Remote config - End", "remote_config")

            val outdoorLocationOptions = OutdoorLocationOptions.Builder().apply {
                // The default enum constant goes through toString() and valueOf; a remote detector
                // name that matches no constant throws IllegalArgumentException.
                buildingDetector(OutdoorLocationOptions.BuildingDetector.valueOf(mutableOutdoorLocationOptions["building_detector_android"].toString()))
                scansBasedDetectorAlwaysOn(mutableOutdoorLocationOptions["scan_based_detector_always_on"].toString().toBoolean())
                useGeofencesInBuildingSelector(mutableOutdoorLocationOptions["use_geofences_in_building_selector"].toString().toBoolean())
                computeInterval(mutableOutdoorLocationOptions["compute_interval"].toString().toInt())
                updateInterval(mutableOutdoorLocationOptions["update_interval"].toString().toInt())
                minimumOutdoorLocationAccuracy(mutableOutdoorLocationOptions["minimum_outdoor_location_accuracy"].toString().toInt())
                enableOutdoorPositions(mutableOutdoorLocationOptions["enable_outdoor_positions"].toString().toBoolean())
                // Default 28.0f; a remote "30" parses to 30.0f.
                averageSnrThreshold(mutableOutdoorLocationOptions["average_snr_threshold"].toString().toFloat())
                centerPositionInBuildingDuringTransition(mutableOutdoorLocationOptions["center_position_in_building_during_transition"].toString().toBoolean())
                enableOpenSkyDetector(mutableOutdoorLocationOptions["enable_open_sky_detector"].toString().toBoolean())
            }
            return outdoorLocationOptions
        }

        // Values set locally override the ones coming from the remote configuration
        fun mergeLocalConfig(
            remoteLocationRequest: LocationRequest.Builder,
            outdoorLocationOptions: OutdoorLocationOptions.Builder,
            routeAdjustment: RouteAdjustment.Builder,
            localLocationRequest: LocationRequest
        ): LocationRequest {
            // Despite their names, these hold built copies of the local outdoor options and route
            // adjustment. The checks further down read their fields, and a null field leaves the
            // remote or default value in place.
            val outdoorLocationOptionsBuilder = OutdoorLocationOptions.Builder(localLocationRequest.outdoorLocationOptions).build()
            val routeAdjustmentBuilder = RouteAdjustment.Builder(localLocationRequest.routeAdjustment).build()

            RemoteConfigLogger.logEvent("Local config changes", "remote_config")
            // Every check below follows one rule: a null local value keeps what the remote pass
            // set, and any non-null one replaces it. Example: remote use_gps "true" with local
            // useGps() null keeps true; local false sets false.
            if (localLocationRequest.useWifi() != null) {
                remoteLocationRequest.useWifi(localLocationRequest.useWifi())
                RemoteConfigLogger.logEvent("Local config - useWifi: ${localLocationRequest.useWifi()}", "remote_config")
            }

            if (localLocationRequest.useBle() != null) {
                remoteLocationRequest.useBle(localLocationRequest.useBle())
                RemoteConfigLogger.logEvent("Local config - useBle: ${localLocationRequest.useBle()}", "remote_config")
            }

            if (localLocationRequest.useGps() != null) {
                remoteLocationRequest.useGps(localLocationRequest.useGps())
                RemoteConfigLogger.logEvent("Local config - useGps: ${localLocationRequest.useGps()}", "remote_config")
            }

            if (localLocationRequest.useBarometer() != null) {
                remoteLocationRequest.useBarometer(localLocationRequest.useBarometer())
                RemoteConfigLogger.logEvent("Local config - useBarometer: ${localLocationRequest.useBarometer()}", "remote_config")
            }

            if (localLocationRequest.buildingIdentifier != null) {
                remoteLocationRequest.buildingIdentifier(localLocationRequest.buildingIdentifier)
                RemoteConfigLogger.logEvent("Local config - buildingId: ${localLocationRequest.buildingIdentifier}", "remote_config")
            }

            if (localLocationRequest.useGyro() != null) {
                remoteLocationRequest.useGyro(localLocationRequest.useGyro())
                RemoteConfigLogger.logEvent("Local config - useGyro: ${localLocationRequest.useGyro()}", "remote_config")
            }

            if (localLocationRequest.useCompass() != null) {
                remoteLocationRequest.useCompass(localLocationRequest.useCompass())
                RemoteConfigLogger.logEvent("Local config - useCompass: ${localLocationRequest.useCompass()}", "remote_config")
            }

            if (localLocationRequest.isIgnoreWifiThrottling != null) {
                remoteLocationRequest.ignoreWifiThrottling(localLocationRequest.isIgnoreWifiThrottling)
                RemoteConfigLogger.logEvent("Local config - ignoreWifiThrottling: ${localLocationRequest.isIgnoreWifiThrottling}", "remote_config")
            }

            if (localLocationRequest.autoEnableBleDuringPositioning() != null) {
                remoteLocationRequest.autoEnableBleDuringPositioning(localLocationRequest.autoEnableBleDuringPositioning())
                RemoteConfigLogger.logEvent("Local config - autoEnableBleDuringPositioning: ${localLocationRequest.autoEnableBleDuringPositioning()}", "remote_config")
            }

            if (localLocationRequest.useDeadReckoning() != null) {
                remoteLocationRequest.useDeadReckoning(localLocationRequest.useDeadReckoning())
                RemoteConfigLogger.logEvent("Local config - useDeadReckoning: ${localLocationRequest.useDeadReckoning()}", "remote_config")
            }

            if (localLocationRequest.motionMode != null) {
                remoteLocationRequest.motionMode(localLocationRequest.motionMode)
                RemoteConfigLogger.logEvent("Local config - motionMode: ${localLocationRequest.motionMode}", "remote_config")
            }

            if (localLocationRequest.useForegroundService() != null) {
                remoteLocationRequest.useForegroundService(localLocationRequest.useForegroundService())
                RemoteConfigLogger.logEvent("Local config - useForegroundService: ${localLocationRequest.useForegroundService()}", "remote_config")
            }

            if (localLocationRequest.useLocationsCache() != null) {
                remoteLocationRequest.useLocationsCache(localLocationRequest.useLocationsCache())
                RemoteConfigLogger.logEvent("Local config - useLocationsCache: ${localLocationRequest.useLocationsCache()}", "remote_config")
            }

            if (localLocationRequest.useBatterySaver() != null) {
                remoteLocationRequest.useBatterySaver(localLocationRequest.useBatterySaver())
                RemoteConfigLogger.logEvent("Local config - useBatterySaver: ${localLocationRequest.useBatterySaver()}", "remote_config")
            }

            if (localLocationRequest.realtimeUpdateInterval != null) {
                remoteLocationRequest.realtimeUpdateInterval(localLocationRequest.realtimeUpdateInterval)
                RemoteConfigLogger.logEvent("Local config - realtimeUpdateInterval: ${localLocationRequest.realtimeUpdateInterval}", "remote_config")
            }

            if (localLocationRequest.smallestDisplacement != null) {
                remoteLocationRequest.smallestDisplacement(localLocationRequest.smallestDisplacement)
                RemoteConfigLogger.logEvent("Local config - smallestDisplacement: ${localLocationRequest.smallestDisplacement}", "remote_config")
            }

            // Route adjustment values go into the routeAdjustment builder passed in, not the
            // request builder; they reach the request only when it is attached at the end.
            if (routeAdjustmentBuilder.useRouteAdjustment() != null) {
                routeAdjustment.useRouteAdjustment(routeAdjustmentBuilder.useRouteAdjustment())
                RemoteConfigLogger.logEvent("Local config - useRouteAdjustment: ${routeAdjustmentBuilder.useRouteAdjustment()}", "remote_config")
            }

            if (routeAdjustmentBuilder.distanceThreshold != null) {
                routeAdjustment.distanceThreshold(routeAdjustmentBuilder.distanceThreshold)
                RemoteConfigLogger.logEvent("Local config - distanceThreshold: ${routeAdjustmentBuilder.distanceThreshold}", "remote_config")
            }

            if (routeAdjustmentBuilder.angleDifferenceThreshold != null) {
                routeAdjustment.angleDifferenceThreshold(routeAdjustmentBuilder.angleDifferenceThreshold)
                RemoteConfigLogger.logEvent("Local config - angleDifferenceThreshold: ${routeAdjustmentBuilder.angleDifferenceThreshold}", "remote_config")
            }

            // The local interval overrides the value that came from the remote position_interval
            // key.
            if (localLocationRequest.interval != null) {
                remoteLocationRequest.interval(localLocationRequest.interval)
                RemoteConfigLogger.logEvent("Local config - interval: ${localLocationRequest.interval}", "remote_config")
            }

            if (localLocationRequest.isPreloadInfo != null) {
                remoteLocationRequest.preloadInfo(localLocationRequest.isPreloadInfo)
                RemoteConfigLogger.logEvent("Local config - preloadInfo: ${localLocationRequest.isPreloadInfo}", "remote_config")
            }

            if (localLocationRequest.avoidDoze() != null) {
                remoteLocationRequest.avoidDoze(localLocationRequest.avoidDoze())
                RemoteConfigLogger.logEvent("Local config - avoidDoze: ${localLocationRequest.avoidDoze()}", "remote_config")
            }

            // Local beacon filters are added only when the list has entries; a null or empty list
            // leaves whatever the remote UUID text produced.
            if (localLocationRequest.beaconFilters.isNullOrEmpty().not()) {
                remoteLocationRequest.addBeaconFilters(localLocationRequest.beaconFilters)
                RemoteConfigLogger.logEvent("Local config - beaconUuids: ${localLocationRequest.beaconFilters}", "remote_config")
            }

            // The notification and its options are copied without a log line and have no entry in
            // any default map, so only local configuration can set them.
            val foregroundServiceNotification = localLocationRequest.foregroundServiceNotification
            if (foregroundServiceNotification != null) {
                remoteLocationRequest.foregroundServiceNotification(foregroundServiceNotification);
            }

            val foregroundServiceNotificationOptions = localLocationRequest.foregroundServiceNotificationOptions
            if (foregroundServiceNotificationOptions != null) {
                remoteLocationRequest.foregroundServiceNotificationOptions(foregroundServiceNotificationOptions);
            }

            // The check reads the built local copy, while the log text reads
            // localLocationRequest.outdoorLocationOptions directly; both describe the same local
            // options.
            if (outdoorLocationOptionsBuilder.buildingDetector != null) {
                outdoorLocationOptions.buildingDetector(outdoorLocationOptionsBuilder.buildingDetector)
                RemoteConfigLogger.logEvent("Local config - buildingDetector: ${localLocationRequest.outdoorLocationOptions.buildingDetector}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.isScansBasedDetectorAlwaysOn != null) {
                outdoorLocationOptions.scansBasedDetectorAlwaysOn(outdoorLocationOptionsBuilder.isScansBasedDetectorAlwaysOn)
                RemoteConfigLogger.logEvent("Local config - scansBasedDetectorAlwaysOn: ${localLocationRequest.outdoorLocationOptions.isScansBasedDetectorAlwaysOn}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.useGeofencesInBuildingSelector() != null) {
                outdoorLocationOptions.useGeofencesInBuildingSelector(outdoorLocationOptionsBuilder.useGeofencesInBuildingSelector())
                RemoteConfigLogger.logEvent("Local config - useGeofencesInBuildingSelector: ${localLocationRequest.outdoorLocationOptions.useGeofencesInBuildingSelector()}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.computeInterval != null) {
                outdoorLocationOptions.computeInterval(outdoorLocationOptionsBuilder.computeInterval)
                RemoteConfigLogger.logEvent("Local config - computeInterval: ${localLocationRequest.outdoorLocationOptions.computeInterval}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.updateInterval != null) {
                outdoorLocationOptions.updateInterval(outdoorLocationOptionsBuilder.updateInterval)
                RemoteConfigLogger.logEvent("Local config - updateInterval: ${localLocationRequest.outdoorLocationOptions.updateInterval}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.minimumOutdoorLocationAccuracy != null) {
                outdoorLocationOptions.minimumOutdoorLocationAccuracy(outdoorLocationOptionsBuilder.minimumOutdoorLocationAccuracy)
                RemoteConfigLogger.logEvent("Local config - minimumOutdoorLocationAccuracy: ${localLocationRequest.outdoorLocationOptions.minimumOutdoorLocationAccuracy}", "remote_config")
            }

            // The local getter isOutdoorPositionsEnabled feeds the enableOutdoorPositions setter;
            // the remote side uses the key enable_outdoor_positions.
            if (outdoorLocationOptionsBuilder.isOutdoorPositionsEnabled != null) {
                outdoorLocationOptions.enableOutdoorPositions(outdoorLocationOptionsBuilder.isOutdoorPositionsEnabled)
                RemoteConfigLogger.logEvent("Local config - outdoorPositionsEnables: ${localLocationRequest.outdoorLocationOptions.isOutdoorPositionsEnabled}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.averageSnrThreshold != null) {
                outdoorLocationOptions.averageSnrThreshold(outdoorLocationOptionsBuilder.averageSnrThreshold)
                RemoteConfigLogger.logEvent("Local config - averageSnrThreshold: ${localLocationRequest.outdoorLocationOptions.averageSnrThreshold}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.centerPositionInBuildingDuringTransition() != null) {
                outdoorLocationOptions.centerPositionInBuildingDuringTransition(outdoorLocationOptionsBuilder.centerPositionInBuildingDuringTransition())
                RemoteConfigLogger.logEvent("Local config - centerPositionInBuildingDuringTransitioning: ${localLocationRequest.outdoorLocationOptions.centerPositionInBuildingDuringTransition()}", "remote_config")
            }

            if (outdoorLocationOptionsBuilder.enableOpenSkyDetector() != null) {
                outdoorLocationOptions.enableOpenSkyDetector(outdoorLocationOptionsBuilder.enableOpenSkyDetector())
                RemoteConfigLogger.logEvent("Local config - enableOpenSkyDetector: ${localLocationRequest.outdoorLocationOptions.enableOpenSkyDetector()}", "remote_config")
            }
            RemoteConfigLogger.logEvent("Local config changes end", "remote_config")
            // Outdoor options and route adjustment are built only here, after every override, and
            // attached before the request itself is built. The three builders passed in keep the
            // local overrides after this call returns.
            val finalLocationRequestBuilder = remoteLocationRequest
                .outdoorLocationOptions(outdoorLocationOptions.build())
                .routeAdjustment(routeAdjustment.build())
                .build()

            return finalLocationRequestBuilder
        }
    }

    /**
     * Single-method interface, so a Kotlin lambda can be passed where a LocationConsumer is
     * expected; accept receives a finished LocationRequest.
     */
    internal fun interface LocationConsumer {
         fun accept(locationRequest: LocationRequest)
    }
}
