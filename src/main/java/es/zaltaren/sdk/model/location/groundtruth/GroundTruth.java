package es.zaltaren.sdk.model.location.groundtruth;

/**
 * Represents a ground truth collector.
 */
public interface GroundTruth {

    /**
     * Method invoked to register data.
     *
     * @param event is the required data. See {@link GroundTruthEvent} for details.
     * @return A boolean that indicates if the events has been successfully processed and
     * dispatched.
     * @see GroundTruthEvent
     */
    boolean send(GroundTruthEvent event);
}
