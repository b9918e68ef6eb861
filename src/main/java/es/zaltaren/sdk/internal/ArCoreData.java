/*
 * Mutable holder of one pose. Readers should check ready before using the other fields, which have
 * no meaning until it is true.
 */
package es.zaltaren.sdk.internal;

/**
 * One AR pose given from outside (LocationManager.addExternalArData): position, rotation around
 * the vertical axis and its timestamp. ready is set only once every field was read.
 */
public class ArCoreData {
    public float x;
    public float y;
    public float z;
    public float yEuler;
    public long timestamp;
    public boolean ready;
}
