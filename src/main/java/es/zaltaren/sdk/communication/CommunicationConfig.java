/*
 * One-method contract that a request reads its NetworkOptions from.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

/**
 * Configuration of one communication request: the network options it runs with, or null for the
 * defaults.
 */
public interface CommunicationConfig {
    NetworkOptions getNetworkOptions();
}
