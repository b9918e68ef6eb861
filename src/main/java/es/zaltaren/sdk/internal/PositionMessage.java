package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PositionMessage extends GeneratedMessageLite<PositionMessage, PositionMessage.Builder>
        implements MessageLiteOrBuilder {
  private PositionMessage() {
    externalLevel_ = "";
  }

  public static final int EARTHLOCATION_FIELD_NUMBER = 1;
  private LocationProto2 earthLocation_;

  public LocationProto2 getEarthLocation() {
    return earthLocation_ == null ? LocationProto2.getEmptyInstance() : earthLocation_;
  }

  private void setEarthLocation(LocationProto2 value) {
    value.getClass();
    earthLocation_ = value;
  }

  public static final int POSE_FIELD_NUMBER = 2;
  private Pose pose_;

  private void setPose(Pose value) {
    value.getClass();
    pose_ = value;
  }

  public static final int EXTERNALLEVEL_FIELD_NUMBER = 3;
  private String externalLevel_;

  public static final int FLOORIDENTIFIER_FIELD_NUMBER = 4;
  private long floorIdentifier_;

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(PositionMessage prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }


  public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
                  PositionMessage, Builder> implements
          MessageLiteOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder withEarthLocation(
            LocationProto2.Builder builderForValue) {
      copyOnWrite();
      instance.setEarthLocation(builderForValue.build());
      return this;
    }

    public Builder withPose(
            Pose.Builder builderForValue) {
      copyOnWrite();
      instance.setPose(builderForValue.build());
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
        return new PositionMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
        Object[] objects = new Object[]{
                "earthLocation_",
                "pose_",
                "externalLevel_",
                "floorIdentifier_",
        };
        String info =
                "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\t\u0002\t\u0003" +
                        "\u0208\u0004\u0003";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<PositionMessage> parser = PARSER;
        if (parser == null) {
          synchronized (PositionMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                      new DefaultInstanceBasedParser<PositionMessage>(DEFAULT_INSTANCE);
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


  private static final PositionMessage DEFAULT_INSTANCE;

  static {
    PositionMessage defaultInstance = new PositionMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
            PositionMessage.class, defaultInstance);
  }

  public static PositionMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<PositionMessage> PARSER;
}
