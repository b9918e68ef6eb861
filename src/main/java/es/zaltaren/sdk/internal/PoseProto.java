package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PoseProto extends GeneratedMessageLite<PoseProto, PoseProto.PoseBuilder> implements MessageLiteOrBuilder {

    public static final int X_FIELD_NUMBER = 1;
    public static final int Y_FIELD_NUMBER = 2;
    public static final int YAW_FIELD_NUMBER = 3;
    public static final int Z_FIELD_NUMBER = 4;
    private static final PoseProto DEFAULT_INSTANCE = new PoseProto();
    private float x_;
    private float y_;
    private float yaw_;
    private float z_;
    private static volatile Parser<PoseProto> PARSER;

    public float getX() {
        return this.x_;
    }

    public static void setX(PoseProto pose, float x) {
        pose.x_ = x;
    }

    public float getY() {
        return this.y_;
    }

    public static void setY(PoseProto pose, float y) {
        pose.y_ = y;
    }

    public float getYaw() {
        return this.yaw_;
    }

    public static void setYaw(PoseProto pose, float yaw) {
        pose.yaw_ = yaw;
    }

    public static void setZ(PoseProto pose, float z) {
        pose.z_ = z;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object o, Object o1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PoseProto();
            case NEW_BUILDER:
                return new PoseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {
                    "x_",
                    "y_",
                    "yaw_",
                    "z_"
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PoseProto> parser = PARSER;
                if (parser == null) {
                    synchronized (PoseProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return null;
    }

    public static final class PoseBuilder extends Builder<PoseProto, PoseBuilder> implements MessageLiteOrBuilder {
        public PoseBuilder() {
            super(PoseProto.defaultInstance());
        }

        public PoseBuilder setZ(float z) {
            copyOnWrite();
            PoseProto.setZ((PoseProto) this.instance, z);
            return this;
        }

        public PoseBuilder setYaw(float yaw) {
            copyOnWrite();
            PoseProto.setYaw((PoseProto) this.instance, yaw);
            return this;
        }

        public PoseBuilder setY(float y) {
            copyOnWrite();
            PoseProto.setY((PoseProto) this.instance, y);
            return this;
        }

        public PoseBuilder setX(float x) {
            copyOnWrite();
            PoseProto.setX((PoseProto) this.instance, x);
            return this;
        }
    }

    public static PoseBuilder newBuilder(PoseProto poseProto) {
        return (PoseBuilder) DEFAULT_INSTANCE.createBuilder(poseProto);
    }

    public static PoseBuilder newBuilder() {
        return (PoseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PoseProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PoseProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PoseProto.class, DEFAULT_INSTANCE);
    }
}
