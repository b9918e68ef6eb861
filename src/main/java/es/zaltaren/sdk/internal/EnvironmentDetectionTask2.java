/*
 * Repeating task that samples recent GNSS satellites, classifies the environment with the
 * detector's EnvironmentAnalyzer and stores the result on the shared IndoorOutdoorPositioner. Each
 * run posts the next one on the detector's handler. The detector's sensorIndex and sensorCount
 * counters choose between warm-up runs, runs that wait without classifying, and runs that
 * classify.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

public class EnvironmentDetectionTask2 implements Runnable {

    public final IndoorOutdoorPositioner detector;

    public EnvironmentDetectionTask2(IndoorOutdoorPositioner detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        //Fetch GNSS sample
        ScanSession scanSession = this.detector.outdoorPositioner;
        // When the session reports it is not running, it is started and sensorCount is reset, so
        // the waiting and slowdown phases below begin again.
        if(!scanSession.running) {
            try {
                // Start failures are only printed, and the run goes on with whatever satellites
                // are available.
                scanSession.start(detector.context);
            } catch (SdkException | ConfigurationException e) {
                e.printStackTrace();
            }
            detector.sensorCount = 0;
        }

        List<TimedBeaconBatch> gnssList = detector.outdoorPositioner.getRecentSatellites(2);
        detector.logger.onEvent("satellites: " + gnssList.size());

        // Keep waiting before classifying until enough samples were skipped
        if (detector.sensorIndex > 5 && detector.sensorCount < 5) {
            // Example after a reset with sensorIndex above 5: runs at counts 0 to 4 wait 1000 ms
            // without classifying. Runs at counts 5 to 9 classify, and the run that lifts the
            // count to 10 stops GNSS.
            detector.detectEnvironmentHandler.postDelayed(detector.gmsRunnable, 1000);
            detector.sensorCount++;
            return;
        } else if (detector.sensorIndex > 5) {
            detector.sensorCount++;
        } else {
            // While sensorIndex is 5 or less, each run only advances sensorIndex and classifies
            // straight away.
            detector.sensorIndex++;
        }

        detector.buildingDetectorMode = ((EnvironmentAnalyzer) detector.detectorConfig).detectIndoorOutdoor(gnssList);
        detector.logger.onEvent(String.format("Detected environment: %s averageSnr: %s", detector.buildingDetectorMode,
                Float.valueOf(((EnvironmentAnalyzer) detector.detectorConfig).averageSignal)));

        EnvironmentTypes.Environment2 last = detector.buildingDetectorMode;
        int interval = 1000;

        // Once 10 post-warmup runs are reached, GNSS is stopped and the slower detectionInterval
        // takes over from the 1000 ms polling.
        if (detector.sensorIndex > 5 && detector.sensorCount >= 10) {
            detector.outdoorPositioner.stop();
            interval = detector.detectionInterval;
        }
        detector.detectEnvironmentHandler.postDelayed(detector.gmsRunnable, interval);
    }

}
