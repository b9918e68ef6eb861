/*
 * Protobuf read interface giving the proximity UUID string of a message or its builder.
 */
package es.zaltaren.sdk.internal;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by {@link ProximityUuid} and its builder.
 */
public interface ProximityUuidOrBuilder extends MessageLiteOrBuilder {

    String getProximityUuid();
}
