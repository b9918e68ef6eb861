/*
 * Completion handler for the organization-wide access point download. Success is only logged,
 * while a failure goes through the positioner's sendError so its listener learns of it.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

/**
 * Ends the download of the organization's access points for the scans-based building detector:
 * logged on success, passed to the positioner's listener on failure.
 */
public final class BuildingsDownloadCallback implements Handler<Object> {

    public final IndoorOutdoorPositioner controller;

    public BuildingsDownloadCallback(IndoorOutdoorPositioner controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object result) {
        // The result object is ignored; the downloaded data is not read here.
        controller.logger.onEvent("scansBasedBuildingDetector: organization buildings downloaded");
    }

    @Override
    public void onFailure(Error error) {
        controller.sendError(error);
    }
}
