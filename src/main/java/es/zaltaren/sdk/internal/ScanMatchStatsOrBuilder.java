/*
 * Marker interface adding nothing to MessageLiteOrBuilder.
 */
package es.zaltaren.sdk.internal;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ScanMatchStatsOrBuilder extends MessageLiteOrBuilder {
}
