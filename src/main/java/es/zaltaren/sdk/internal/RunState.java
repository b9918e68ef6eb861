/*
 * Four lifecycle states, with STARTING and STOPPING as transitional steps.
 */
package es.zaltaren.sdk.internal;

public enum RunState {

    STOPPED,

    STARTING,

    STARTED,

    STOPPING,
}
