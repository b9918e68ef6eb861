/*
 * SNR settings: a threshold plus a two-state transition matrix that keeps the current state with
 * probability 0.8.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.OutdoorLocationOptions;

public class SnrConfig {
    public final float snrThreshold;
    public float[][] transitionMatrix;

    public static final float[][] TRANSITION_MATRIX = {{0.8f, 0.2f}, {0.2f, 0.8f}};
    public static final SnrConfig DEFAULT = new SnrConfig(28f, TRANSITION_MATRIX, 200);

    public SnrConfig(float snrThreshold, float[][] transitionMatrix, float overrideApi) {
        this.snrThreshold = snrThreshold;
        this.transitionMatrix = transitionMatrix;
    }

    public static SnrConfig fromOptions(OutdoorLocationOptions options) {
        // Unless the options override the server value, the shared DEFAULT with threshold 28 is
        // returned. Otherwise the threshold comes from the options' average SNR threshold, with
        // the same matrix.
        if (!options.overrideSnrServervalue()) {
            return DEFAULT;
        }
        return new SnrConfig(options.getAverageSnrThreshold(), TRANSITION_MATRIX, -1);
    }
}
