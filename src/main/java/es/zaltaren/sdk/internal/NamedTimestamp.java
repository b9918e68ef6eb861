/*
 * Keeps a name, the group identifier and the epoch time; the other constructor arguments are not
 * stored.
 */
package es.zaltaren.sdk.internal;

public class NamedTimestamp {
    public String identifier;
    public String name;
    public long timestamp;

    public NamedTimestamp(String uniqueIdentifier, String groupIdentifier, String name, long timeSinceBoot, long timeSinceEpoch) {
        this.identifier = groupIdentifier;
        this.name = name;
        this.timestamp = timeSinceEpoch;
    }


}
