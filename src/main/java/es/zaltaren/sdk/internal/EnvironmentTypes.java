package es.zaltaren.sdk.internal;

/**
 * Holds the positioning scenario types.
 */
public interface EnvironmentTypes {
    /**
     * Indicates a possible scenario in which positioning is requested.
     */
    enum Environment2 {
        OUTDOOR,
        INDOOR
    }
}
