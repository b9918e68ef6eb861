package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SensorReadings extends GeneratedMessageLite<SensorReadings, SensorReadings.Builder>
        implements MessageLiteOrBuilder {
  private SensorReadings() {
    readings_ = emptyProtobufList();
  }
  public static final int READINGS_FIELD_NUMBER = 1;
  private Internal.ProtobufList<WifiSignalProto> readings_;

  private void ensureReadingsIsMine() {
    if (!readings_.isModifiable()) {
      readings_ =
          GeneratedMessageLite.mutableCopy(readings_);
     }
  }

  private void addReadings(WifiSignalProto value) {
    value.getClass();
  ensureReadingsIsMine();
    readings_.add(value);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        SensorReadings, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder addReadings(WifiSignalProto value) {
      copyOnWrite();
      ((SensorReadings) instance).addReadings(value);
      return this;
    }
  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SensorReadings();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "readings_",
            WifiSignalProto.class,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<SensorReadings> parser = PARSER;
        if (parser == null) {
          synchronized (SensorReadings.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<SensorReadings>(DEFAULT_INSTANCE);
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


  private static final SensorReadings DEFAULT_INSTANCE;
  static {
    SensorReadings defaultInstance = new SensorReadings();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      SensorReadings.class, defaultInstance);
  }

  public static SensorReadings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<SensorReadings> PARSER;
}
