/*
 * Runs one pass of indoor/outdoor detection and then posts the next one. It counts the satellites
 * whose accuracy is above zero in the newest batch from the outdoor positioner and logs that
 * count. When any batches exist, it asks the EnvironmentAnalyzer to classify the environment and
 * stores the result in detector.buildingDetectorMode, which the detector shares.
 */
package es.zaltaren.sdk.internal;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class EnvironmentDetectionTask implements Runnable {
    public final IndoorOutdoorPositioner detector;

    public EnvironmentDetectionTask(IndoorOutdoorPositioner detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        // Batches are requested with argument 2. The last element of the list is taken as the
        // newest batch.
        List<TimedBeaconBatch> epochs = detector.outdoorPositioner.getRecentSatellites(2);
        int satellitesSnrAboveZero = 0;
        if (!epochs.isEmpty()) {
            List<SensorSnapshot> lastEpochSatellites = epochs.get(epochs.size() - 1).items;

            SensorSnapshot satellite;
            for(Iterator<SensorSnapshot> it = lastEpochSatellites.iterator(); it.hasNext(); ) {
                satellite = it.next();
                // Only satellites with accuracy strictly greater than zero are counted.
                if (satellite.accuracy > 0) {
                    satellitesSnrAboveZero++;
                }
            }
        }

        detector.logger.onEvent("satellites snr > 0:" + satellitesSnrAboveZero);
        // With no batches, the previous buildingDetectorMode is kept and only the count of 0 is
        // logged.
        if (!epochs.isEmpty()) {
            // detectorConfig must be an EnvironmentAnalyzer, otherwise the cast throws.
            detector.buildingDetectorMode = ((EnvironmentAnalyzer)detector.detectorConfig)
                    .detectIndoorOutdoor(epochs);
            detector.logger.onEvent(String.format("Detected environment: %s averageSnr: %s", detector.buildingDetectorMode, ((EnvironmentAnalyzer)detector.detectorConfig).averageSignal));
        }

        Objects.toString(detector.buildingDetectorMode);
        // Reschedules itself, so the task repeats every detectionInterval until the handler is
        // cleared.
        detector.detectEnvironmentHandler.postDelayed(detector.gmsRunnable, detector.detectionInterval);

    }
}
