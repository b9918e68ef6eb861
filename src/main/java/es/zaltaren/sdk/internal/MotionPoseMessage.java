package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MotionPoseMessage extends GeneratedMessageLite<MotionPoseMessage, MotionPoseMessage.Builder> implements MessageLiteOrBuilder {
    public static final int MOTIONPROB_FIELD_NUMBER = 1;
    public static final int X_FIELD_NUMBER = 2;
    public static final int Y_FIELD_NUMBER = 3;
    public static final int YAW_FIELD_NUMBER = 4;
    private static final MotionPoseMessage DEFAULT_INSTANCE = new MotionPoseMessage();
    private static volatile Parser<MotionPoseMessage> PARSER;
    private float motionProb_;
    private float x_;
    private float y_;
    private float yaw_;

    public static final class Builder extends GeneratedMessageLite.Builder<MotionPoseMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(MotionPoseMessage.getDefaultInstance());
        }

        public Builder setMotionProb(float f) {
            copyOnWrite();
            MotionPoseMessage.setMotionProb((MotionPoseMessage) this.instance, f);
            return this;
        }

        public Builder setX(float f) {
            copyOnWrite();
            MotionPoseMessage.setX((MotionPoseMessage) this.instance, f);
            return this;
        }

        public Builder setY(float f) {
            copyOnWrite();
            MotionPoseMessage.setY((MotionPoseMessage) this.instance, f);
            return this;
        }

        public Builder setYaw(float f) {
            copyOnWrite();
            MotionPoseMessage.setYaw((MotionPoseMessage) this.instance, f);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new MotionPoseMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001", new Object[]{"motionProb_", "x_", "y_", "yaw_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MotionPoseMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (MotionPoseMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void setMotionProb(MotionPoseMessage motionPoseMessage, float f) {
        motionPoseMessage.motionProb_ = f;
    }

    public static void setX(MotionPoseMessage motionPoseMessage, float f) {
        motionPoseMessage.x_ = f;
    }

    public static void setY(MotionPoseMessage motionPoseMessage, float f) {
        motionPoseMessage.y_ = f;
    }

    public static void setYaw(MotionPoseMessage motionPoseMessage, float f) {
        motionPoseMessage.yaw_ = f;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(MotionPoseMessage.class, DEFAULT_INSTANCE);
    }

    public static MotionPoseMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
}
