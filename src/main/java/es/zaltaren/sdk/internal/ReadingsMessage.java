package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ReadingsMessage extends
    GeneratedMessageLite<
        ReadingsMessage, ReadingsMessage.Builder> implements
    MessageLiteOrBuilder {
  private static volatile Parser<ReadingsMessage> PARSER;
  public static final int READINGS_FIELD_NUMBER = 1;
  private static final ReadingsMessage DEFAULT_INSTANCE;
  static {
    ReadingsMessage defaultInstance = new ReadingsMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ReadingsMessage.class, defaultInstance);
  }
  private Internal.ProtobufList<WifiSignalProto> readings_ = emptyProtobufList();

  public static ReadingsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  @java.lang.Override
  public final java.lang.Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ReadingsMessage();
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
        Parser<ReadingsMessage> parser = PARSER;
        if (parser == null) {
          synchronized (ReadingsMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<ReadingsMessage>(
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

  public static void addReadings(ReadingsMessage message, WifiSignalProto value) {
    value.getClass();
    if (!message.readings_.isModifiable()) {
      message.readings_ =
          GeneratedMessageLite.mutableCopy(message.readings_);
    }
    message.readings_.add(value);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        ReadingsMessage, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(ReadingsMessage.getDefaultInstance());
    }

    public Builder addReadings(
        WifiSignalProto.WifiSignalBuilder builderForValue) {
      copyOnWrite();
      ReadingsMessage.addReadings(instance, (WifiSignalProto) builderForValue.build());
      return this;
    }
  }
}
