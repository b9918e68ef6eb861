/*
 * Mutable settings with defaults; callers may overwrite either field before the settings are used.
 */
package es.zaltaren.sdk.internal;

/**
 * Settings of the inertial recording: the storage folder and how many samples are buffered
 * before they are written.
 */
public class EstimatorConfig {
    public String directoryName = "inertial";
    public int bufferSize = 500;
}
