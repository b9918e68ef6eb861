package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * <pre>
 * Message with the xyz of a point.
 * </pre>
 */
public final class Point3DMessage extends
        GeneratedMessageLite<Point3DMessage, Point3DMessage.Builder> implements
        MessageLiteOrBuilder {
    private Point3DMessage() {
    }

    public static final int X_FIELD_NUMBER = 1;
    private float x_;
    /**
     * <pre>
     * The x of the point
     * </pre>
     *
     * <code>float x = 1;</code>
     */
    private void setX(float value) {

        x_ = value;
    }

    public static final int Y_FIELD_NUMBER = 2;
    private float y_;
    /**
     * <pre>
     * The y of the point
     * </pre>
     *
     * <code>float y = 2;</code>
     */
    private void setY(float value) {

        y_ = value;
    }

    public static final int Z_FIELD_NUMBER = 3;
    private float z_;
    /**
     * <pre>
     * The z of the point
     * </pre>
     *
     * <code>float z = 3;</code>
     */
    private void setZ(float value) {

        z_ = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * <pre>
     * Message with the xyz of a point.
     * </pre>
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Point3DMessage, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * The x of the point
         * </pre>
         *
         * <code>float x = 1;</code>
         */
        public Builder setX(float value) {
            copyOnWrite();
            instance.setX(value);
            return this;
        }

        /**
         * <pre>
         * The y of the point
         * </pre>
         *
         * <code>float y = 2;</code>
         */
        public Builder setY(float value) {
            copyOnWrite();
            instance.setY(value);
            return this;
        }

        /**
         * <pre>
         * The z of the point
         * </pre>
         *
         * <code>float z = 3;</code>
         */
        public Builder setZ(float value) {
            copyOnWrite();
            instance.setZ(value);
            return this;
        }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Point3DMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "x_",
                        "y_",
                        "z_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001"
                                + "\u0002\u0001\u0003\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Point3DMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (Point3DMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Point3DMessage>(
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


    private static final Point3DMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Point3DMessage();

        GeneratedMessageLite.registerDefaultInstance(
                Point3DMessage.class, DEFAULT_INSTANCE);
    }

    public static Point3DMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Point3DMessage> PARSER;
}
