/*
 * Holds the NetworkOptions that a CommunicationConfig hands out. It is null after the no-argument
 * constructor until it is set.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public class CommunicationConfigImpl implements CommunicationConfig {
    public NetworkOptions networkOptions;

    public CommunicationConfigImpl() {
        this.networkOptions = null;
    }

    public CommunicationConfigImpl(NetworkOptions networkOptions) {
        this.networkOptions = networkOptions;
    }

    @Override
    public NetworkOptions getNetworkOptions() {
        return networkOptions;
    }

    /**
     * The field is replaced in place, so later calls to getNetworkOptions see the new value.
     */
    public void setNetworkOptions(NetworkOptions networkOptions) {
        this.networkOptions = networkOptions;
    }
}
