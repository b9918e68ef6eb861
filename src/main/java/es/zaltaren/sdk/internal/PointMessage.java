package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PointMessage extends GeneratedMessageLite<PointMessage, PointMessage.Builder>
        implements MessageLiteOrBuilder {
    private static final PointMessage DEFAULT_INSTANCE;
    public static final int X_FIELD_NUMBER = 1;
    public static final int Y_FIELD_NUMBER = 2;
    private static volatile Parser<PointMessage> PARSER;
    private float x_;
    private float y_;

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PointMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] fields = {"x_", "y_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0001\u0002\u0001", fields);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<PointMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (PointMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        PointMessage pointMessage = new PointMessage();
        DEFAULT_INSTANCE = pointMessage;
        GeneratedMessageLite.registerDefaultInstance(PointMessage.class, pointMessage);
    }

    public float getX() {
        return this.x_;
    }

    public static void setX(PointMessage message, float x) {
        message.x_ = x;
    }

    public float getY() {
        return this.y_;
    }

    public static void setY(PointMessage message, float y) {
        message.y_ = y;
    }

    public static PointMessage getDefaultPointInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PointMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PointMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(PointMessage.getDefaultPointInstance());
        }

        public Builder setX(float f) {
            copyOnWrite();
            PointMessage.setX((PointMessage) this.instance, f);
            return this;
        }

        public Builder setY(float f) {
            copyOnWrite();
            PointMessage.setY((PointMessage) this.instance, f);
            return this;
        }
    }
}
