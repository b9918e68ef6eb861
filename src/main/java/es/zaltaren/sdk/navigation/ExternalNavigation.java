/*
 * Converts navigation events between two forms. One is a string-keyed map whose "type" entry names
 * the event. The other is a typed MessageType plus a payload of the remaining entries. fromMap and
 * toMap use mirrored lookup tables, so a map with a known type survives a round trip.
 */
package es.zaltaren.sdk.navigation;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ExternalNavigation implements MapperInterface {
  public MessageType messageType;
  public Map<String,Object> payload;
  public enum MessageType {
    NAVIGATION_STARTED,
    NAVIGATION_UPDATED,
    NAVIGATION_CANCELLED,
    OUTSIDE_ROUTE,
    DESTINATION_REACHED,
  }

  public ExternalNavigation(MessageType messageType, Map<String, Object> payload) {
    this.messageType = messageType;
    this.payload = payload;
  }

  /**
   * Returns null when "type" is absent, null, or not one of the five known strings. Otherwise the
   * copy minus "type" becomes the payload, and the caller's map stays untouched. Example: {"type":
   * "PROGRESS", "eta": 30} gives NAVIGATION_UPDATED with payload {"eta": 30}.
   */
  public static ExternalNavigation fromMap(Map<String, Object> map) {
    Map<String, Object> newMap = new HashMap<>(map);
    if (newMap.containsKey("type") && map.get("type")!=null) {
      String typeString = String.valueOf(map.get("type"));
      Map<String, MessageType> typeMap = new HashMap<>();
      typeMap.put("STARTED", MessageType.NAVIGATION_STARTED);
      typeMap.put("PROGRESS", MessageType.NAVIGATION_UPDATED);
      typeMap.put("DESTINATION_REACHED", MessageType.DESTINATION_REACHED);
      typeMap.put("OUT_OF_ROUTE", MessageType.OUTSIDE_ROUTE);
      typeMap.put("CANCELLED", MessageType.NAVIGATION_CANCELLED);

      if (typeString != null && typeMap.containsKey(typeString)) {
        newMap.remove("type");
        return new ExternalNavigation(typeMap.get(typeString), newMap);
      } else {
        return null;
      }
    }
    else{
      return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ExternalNavigation that = (ExternalNavigation) o;
    return messageType == that.messageType && Objects.equals(payload, that.payload);
  }

  public MessageType getMessageType() {
    return messageType;
  }

  public Map<String, Object> getPayload() {
    return payload;
  }

  @Override
  public int hashCode() {
    return Objects.hash(messageType, payload);
  }

  /**
   * Copies the payload, which must be non-null, then writes the type string last, so it replaces
   * any "type" entry already in the payload; NAVIGATION_UPDATED becomes "PROGRESS".
   */
  @Override
  public Map<String, Object> toMap() {
    Map<String, Object> maps = new HashMap<>(payload);
    Map<MessageType, String> typeMap = new HashMap<>();
    typeMap.put(MessageType.NAVIGATION_STARTED, "STARTED");
    typeMap.put(MessageType.NAVIGATION_UPDATED, "PROGRESS");
    typeMap.put(MessageType.DESTINATION_REACHED, "DESTINATION_REACHED");
    typeMap.put(MessageType.OUTSIDE_ROUTE, "OUT_OF_ROUTE");
    typeMap.put(MessageType.NAVIGATION_CANCELLED, "CANCELLED");

    maps.put("type", typeMap.get(messageType));
    return maps;
  }
}
