/*
 * One-method contract for anything whose cached contents can be emptied.
 */
package es.zaltaren.sdk.internal;

/**
 * Something holding cached data that can be emptied (the file caches, the SDK database).
 */
public interface Clearable {
    void clear();
}
