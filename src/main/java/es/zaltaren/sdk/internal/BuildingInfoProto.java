package es.zaltaren.sdk.internal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class BuildingInfoProto extends
        GeneratedMessageLite<BuildingInfoProto, BuildingInfoProto.Builder> implements
        MessageLiteOrBuilder {
  private BuildingInfoProto() {
    floor_ = "";
    events_ = emptyProtobufList();
    bleLayouts_ = emptyProtobufList();
    wifiSsids_ = emptyProtobufList();
  }
  public static final int BUILDINGID_FIELD_NUMBER = 1;
  private long buildingId_;
  private void setBuildingId(long value) {
    
    buildingId_ = value;
  }

  public static final int FLOOR_FIELD_NUMBER = 2;
  private String floor_;
  private void setFloor(
      String value) {
    value.getClass();
  
    floor_ = value;
  }

  public static final int WIDTH_FIELD_NUMBER = 3;
  private float width_;
  private void setWidth(float value) {
    
    width_ = value;
  }

  public static final int HEIGHT_FIELD_NUMBER = 4;
  private float height_;
  private void setHeight(float value) {
    
    height_ = value;
  }

  public static final int INITIALTIMESTAMP_FIELD_NUMBER = 5;
  private long initialTimestamp_;
  private void setInitialTimestamp(long value) {
    
    initialTimestamp_ = value;
  }

  public static final int ENDTIMESTAMP_FIELD_NUMBER = 6;
  private long endTimestamp_;
  private void setEndTimestamp(long value) {
    
    endTimestamp_ = value;
  }

  public static final int METADATA_FIELD_NUMBER = 7;
  private DeviceConfig metadata_;
  private void setMetadata(DeviceConfig value) {
    value.getClass();
    metadata_ = value;
    
    
  }

  public static final int EVENTS_FIELD_NUMBER = 8;
  private Internal.ProtobufList<SensorEvent2> events_;
  public List<SensorEvent2> getEventsList() {
    return events_;
  }
  public int getEventsCount() {
    return events_.size();
  }
  public SensorEvent2 getEvents(int index) {
    return events_.get(index);
  }
  public final void ensureEventsIsMutable() {
    Internal.ProtobufList<SensorEvent2> tmp = events_;
    if (!tmp.isModifiable()) {
      events_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
   }
  private void addEvents(SensorEvent2 value) {
    value.getClass();
    ensureEventsIsMutable();
    events_.add(value);
  }
  private void addAllEvents(
      Iterable<? extends SensorEvent2> values) {
    ensureEventsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, events_);
  }
  private void clearEvents() {
    events_ = emptyProtobufList();
  }
  private void removeEvents(int index) {
    ensureEventsIsMutable();
    events_.remove(index);
  }

  public static final int ENVIRONMENT_FIELD_NUMBER = 9;
  private int environment_;

  public static final int BLELAYOUTS_FIELD_NUMBER = 10;
  private Internal.ProtobufList<MacLayout> bleLayouts_;
  private void ensureBleLayoutsIsMutable() {
    Internal.ProtobufList<MacLayout> tmp = bleLayouts_;
    if (!tmp.isModifiable()) {
      bleLayouts_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
   }
  private void addAllBleLayouts(
      Iterable<? extends MacLayout> values) {
    ensureBleLayoutsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, bleLayouts_);
  }

  public static final int WIFISSIDS_FIELD_NUMBER = 11;
  private Internal.ProtobufList<WifiSsid> wifiSsids_;
  private void ensureWifiSsidsIsMutable() {
    Internal.ProtobufList<WifiSsid> tmp = wifiSsids_;
    if (!tmp.isModifiable()) {
      wifiSsids_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
     }
   }
  private void addAllWifiSsids(
      Iterable<? extends WifiSsid> values) {
    ensureWifiSsidsIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, wifiSsids_);
  }

  public static BuildingInfoProto parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        BuildingInfoProto, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }


    public Builder setBuildingId(long value) {
      copyOnWrite();
      instance.setBuildingId(value);
      return this;
    }

    public Builder setFloor(
        String value) {
      copyOnWrite();
      instance.setFloor(value);
      return this;
    }

    public Builder setWidth(float value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }

    public Builder setHeight(float value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }

    public Builder setInitialTimestamp(long value) {
      copyOnWrite();
      instance.setInitialTimestamp(value);
      return this;
    }

    public Builder setEndTimestamp(long value) {
      copyOnWrite();
      instance.setEndTimestamp(value);
      return this;
    }

    public Builder setMetadata(DeviceConfig value) {
      copyOnWrite();
      instance.setMetadata(value);
      return this;
      }
    public List<SensorEvent2> getEventsList() {
      return Collections.unmodifiableList(
          instance.getEventsList());
    }
    public int getEventsCount() {
      return instance.getEventsCount();
    }
    public SensorEvent2 getEvents(int index) {
      return instance.getEvents(index);
    }
    public Builder addEvents(SensorEvent2 value) {
      copyOnWrite();
      instance.addEvents(value);
      return this;
    }
    public Builder addAllEvents(
        Iterable<? extends SensorEvent2> values) {
      copyOnWrite();
      instance.addAllEvents(values);
      return this;
    }
    public Builder clearEvents() {
      copyOnWrite();
      instance.clearEvents();
      return this;
    }
    public Builder removeEvents(int index) {
      copyOnWrite();
      instance.removeEvents(index);
      return this;
    }

    public Builder addAllBleLayouts(
        Iterable<? extends MacLayout> values) {
      copyOnWrite();
      instance.addAllBleLayouts(values);
      return this;
    }

    public Builder addAllWifiSsids(
        Iterable<? extends WifiSsid> values) {
      copyOnWrite();
      instance.addAllWifiSsids(values);
      return this;
    }
  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new BuildingInfoProto();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "buildingId_",
            "floor_",
            "width_",
            "height_",
            "initialTimestamp_",
            "endTimestamp_",
            "metadata_",
            "events_",
            SensorEvent2.class,
            "environment_",
            "bleLayouts_",
            MacLayout.class,
            "wifiSsids_",
            WifiSsid.class,
          };
          String info =
              "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0003\u0000\u0001\u0003\u0002\u0208" +
              "\u0003\u0001\u0004\u0001\u0005\u0003\u0006\u0003\u0007\t\b\u001b\t\f\n\u001b\u000b\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<BuildingInfoProto> parser = PARSER;
        if (parser == null) {
          synchronized (BuildingInfoProto.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<BuildingInfoProto>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final BuildingInfoProto DEFAULT_INSTANCE;
  static {
    BuildingInfoProto defaultInstance = new BuildingInfoProto();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(BuildingInfoProto.class, defaultInstance);
  }

  public static BuildingInfoProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<BuildingInfoProto> PARSER;
}
