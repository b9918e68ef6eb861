/*
 * Handler for a downloaded configuration list. It looks for the average_snr_threshold entry and,
 * when the value parses as a float, replaces the positioner's detector threshold with a new
 * SnrConfig. Every outcome is logged.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Applies the server's average SNR threshold to the positioner's open-sky detector once the
 * configuration is downloaded for a newly detected building.
 */
public final class BuildingConfigCallback implements Handler<List<RemoteConfigurationValue>> {

    public final IndoorOutdoorPositioner target;
    public final RequestOptions requestOptions;

    public BuildingConfigCallback(IndoorOutdoorPositioner target, RequestOptions requestOptions) {
        this.target = target;
        this.requestOptions = requestOptions;
    }

    @Override
    public void onSuccess(List<RemoteConfigurationValue> values) {
        for (RemoteConfigurationValue value : values) {
            if ("average_snr_threshold".equals(value.name)) {
                try {
                    ((EnvironmentAnalyzer) target.detectorConfig).threshold =
                            new SnrConfig(Float.parseFloat(value.value), SnrConfig.TRANSITION_MATRIX, -1);
                    target.logger.onEvent("building snr threshold: " + value.value);
                } catch (NumberFormatException e) {
                    target.logger.onEvent("invalid snr threshold: " + value.value);
                }
            }
        }
    }

    @Override
    public void onFailure(Error error) {
        // A failure only logs, and the current threshold stays in place.
        target.logger.onEvent("building config error: " + error);
    }
}
