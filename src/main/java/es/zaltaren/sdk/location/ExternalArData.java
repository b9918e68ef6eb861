/*
 * Wraps an external AR pose message as an unparsed JSON string; nothing here validates it, so
 * readers must handle malformed or null input.
 */
package es.zaltaren.sdk.location;

/**
 * AR data from outside the SDK (an AR session's pose), as the raw JSON message it arrives in:
 * {"message": {"position": {x, y, z}, "eulerRotation": {x, y, z}, "timestamp": ...}}.
 */
public class ExternalArData {
    private final String rawJsonString;

    public ExternalArData(String rawJsonString) {
        this.rawJsonString = rawJsonString;
    }

    public String getRawJsonString() {
        return rawJsonString;
    }
}
