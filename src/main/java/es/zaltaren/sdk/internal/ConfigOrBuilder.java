/*
 * Adds no members to protobuf's MessageLiteOrBuilder interface.
 */
package es.zaltaren.sdk.internal;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ConfigOrBuilder extends MessageLiteOrBuilder {
}
