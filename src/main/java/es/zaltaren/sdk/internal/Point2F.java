package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Point2F
        extends GeneratedMessageLite<Point2F, Point2F.Builder>
        implements MessageLiteOrBuilder {
    public Point2F() {}
    public static final int X_FIELD_NUMBER = 1;
    private float x_;
    /**
     * <code>float x = 1;</code>
     * @param value The x to set.
     */
    private void setX(float value) {

        x_ = value;
    }

    public static final int Y_FIELD_NUMBER = 2;
    private float y_;
    /**
     * <code>float y = 2;</code>
     * @param value The y to set.
     */
    private void setY(float value) {

        y_ = value;
    }

    public static Point2F getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Protobuf type {@code Point2F}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Point2F, Point2F.Builder> implements
            // @@protoc_insertion_point(builder_implements:Point2F)
            MessageLiteOrBuilder {
        // Construct using Point2F.newBuilder()
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
        /**
         * <code>float x = 1;</code>
         * @param value The x to set.
         * @return This builder for chaining.
         */
        public Builder setX(float value) {
            copyOnWrite();
            instance.setX(value);
            return this;
        }

        /**
         * <code>float y = 2;</code>
         * @param value The y to set.
         * @return This builder for chaining.
         */
        public Builder setY(float value) {
            copyOnWrite();
            instance.setY(value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:Point2F)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Point2F();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "x_",
                        "y_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0001\u0002" +
                                "\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Point2F> parser = PARSER;
                if (parser == null) {
                    synchronized (Point2F.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Point2F>(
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


    // @@protoc_insertion_point(class_scope:Point2F)
    private static final Point2F DEFAULT_INSTANCE;
    static {
        Point2F defaultInstance = new Point2F();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Point2F.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<Point2F> PARSER;
}
