/*
 * Classifies the device as indoor or outdoor from the latest beacon batch, using a two-state
 * hidden Markov filter whose belief persists in stateProbs between calls. Each call turns the
 * batch into one observation, predicts with the static transition matrix, weights by the emission
 * column for that observation and normalizes. It then reports the result, with the snapshot count
 * and mean accuracy, through the broadcaster.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public final class EnvironmentAnalyzer implements EnvironmentTypes {
    /**
     * Rows are states (indoor, outdoor) and columns are observations: observation 0 favours
     * indoor, 1 favours outdoor.
     */
    public float[][] emissionMatrix = {new float[]{0.8f, 0.2f}, new float[]{0.2f, 0.8f}};
    public float[] stateProbs = {0.5f, 0.5f};
    /**
     * Static, so shared by every instance; the 0.99 diagonal makes the belief flip only after
     * several consistent observations.
     */
    public static float[][] transitionMatrix = {new float[]{0.99f, 0.01f}, new float[]{0.01f, 0.99f}};
    public float averageSignal = 0.0f;
    public int indoorCount = 0;
    public SnrConfig threshold = SnrConfig.DEFAULT;

    // One step of a two-state hidden Markov filter; state 0 is indoor, state 1 outdoor.
    public Environment2 detectIndoorOutdoor(List<TimedBeaconBatch> list) {
        float sum = 0.0f;
        int observation;
        if (!list.isEmpty()) {
            ArrayList<SensorSnapshot> arrayList = new ArrayList<>();
            arrayList.addAll(list.get(list.size() - 1).items);
            ArrayList<SensorSnapshot> arrayList2 = new ArrayList<>();
            for (SensorSnapshot sensorSnapshot : arrayList) {
                if (sensorSnapshot.accuracy != 0.0d) {
                    arrayList2.add(sensorSnapshot);
                }
            }
            // At least five snapshots with nonzero accuracy are needed; with fewer, the
            // observation is 0, the same as a low mean.
            if (arrayList2.size() > 4) {
                if (!arrayList2.isEmpty()) {
                    for (SensorSnapshot sensorSnapshot : arrayList2) {
                        sum += sensorSnapshot.accuracy;
                    }
                    sum /= (float) arrayList2.size();
                }
                this.indoorCount = arrayList2.size();
                this.averageSignal = sum;
                // A mean above snrThreshold is observation 1; a mean equal to it counts as 0.
                if (sum > this.threshold.snrThreshold) {
                    observation = 1;
                } else {
                    observation = 0;
                }
            } else {
                this.indoorCount = 0;
                this.averageSignal = 0.0f;
                observation = 0;
            }
        } else {
            this.indoorCount = 0;
            this.averageSignal = 0.0f;
            observation = 0;
        }
        float[] predicted = {(this.stateProbs[0] * transitionMatrix[0][0]) + (this.stateProbs[1] * transitionMatrix[1][0]), (this.stateProbs[0] * transitionMatrix[0][1]) + (this.stateProbs[1] * transitionMatrix[1][1])};
        float[] emission = new float[2];
        emission[0] = this.emissionMatrix[0][observation];
        emission[1] = this.emissionMatrix[1][observation];
        // Adding 0.05 keeps a likelihood from being zero; with observation 0 the pair (0.85, 0.25)
        // normalizes to about (0.773, 0.227), so from a (0.5, 0.5) belief the posterior is about
        // 0.773 indoor.
        emission[0] = emission[0] + 0.05f;
        emission[1] = emission[1] + 0.05f;
        float[] likelihood = normalize(emission);
        this.stateProbs[0] = predicted[0] * likelihood[0];
        this.stateProbs[1] = predicted[1] * likelihood[1];
        float[] posterior = normalize(this.stateProbs);
        this.stateProbs = posterior;
        float thresholdValue = this.threshold.snrThreshold;
        float indoorLikelihood = likelihood[0];
        float outdoorLikelihood = likelihood[1];
        float indoorProbability = posterior[0];
        // A tie at 0.5 reports INDOOR.
        if (posterior[1] > 0.5f) {
            ServiceLocator.broadcaster.notifyIndoorOutdoorInfo("OUTDOOR", this.indoorCount, this.averageSignal);
            return Environment2.OUTDOOR;
        }
        ServiceLocator.broadcaster.notifyIndoorOutdoorInfo("INDOOR", this.indoorCount, this.averageSignal);
        return Environment2.INDOOR;
    }

    /**
     * Divides each entry by the sum in place and returns the same array, so callers see their
     * argument changed.
     */
    public final float[] normalize(float[] values) {
        float total = 0.0f;
        for (float value : values) {
            total += value;
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i] / total;
        }
        return values;
    }
}
