package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class PositionMessage2 extends GeneratedMessageLite<PositionMessage2, PositionMessage2.Builder> implements ConfigOrBuilder {
    public static final int BUILDINGIDENTIFIER_FIELD_NUMBER = 1;
    public static final int CARTESIANCOORDINATE_FIELD_NUMBER = 3;
    public static final int COORDINATE_FIELD_NUMBER = 4;
    private static final PositionMessage2 DEFAULT_INSTANCE = new PositionMessage2();
    public static final int FLOORIDENTIFIER_FIELD_NUMBER = 2;
    private static volatile Parser<PositionMessage2> PARSER;
    private long buildingIdentifier_;
    private Point2F cartesianCoordinate_;
    private LatLng2 coordinate_;
    private long floorIdentifier_;

    static {
        GeneratedMessageLite.registerDefaultInstance(PositionMessage2.class, DEFAULT_INSTANCE);
    }

    public static PositionMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PositionMessage2, Builder> implements ConfigOrBuilder {
        public Builder() {
            super(PositionMessage2.getDefaultInstance());
        }

        public Builder setBuildingIdentifier(long value) {
            copyOnWrite();
            PositionMessage2.setBuildingIdentifier((PositionMessage2) this.instance, value);
            return this;
        }

        public Builder setFloorIdentifier(long value) {
            copyOnWrite();
            PositionMessage2.setFloorIdentifier((PositionMessage2) this.instance, value);
            return this;
        }

        public Builder setCartesianCoordinate(Point2F value) {
            copyOnWrite();
            PositionMessage2.setCartesianCoordinate((PositionMessage2) this.instance, value);
            return this;
        }

        public Builder setCoordinate(LatLng2 value) {
            copyOnWrite();
            PositionMessage2.setCoordinate((PositionMessage2) this.instance, value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PositionMessage2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"buildingIdentifier_", "floorIdentifier_", "cartesianCoordinate_", "coordinate_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0003\u0002\u0003\u0003\t\u0004\t", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PositionMessage2> parser = PARSER;
                if (parser == null) {
                    synchronized (PositionMessage2.class) {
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

    public static void setBuildingIdentifier(PositionMessage2 instance, long value) {
        instance.buildingIdentifier_ = value;
    }

    public static void setFloorIdentifier(PositionMessage2 instance, long value) {
        instance.floorIdentifier_ = value;
    }

    public static void setCartesianCoordinate(PositionMessage2 instance, Point2F value) {
        value.getClass();
        instance.cartesianCoordinate_ = value;
    }

    public static void setCoordinate(PositionMessage2 instance, LatLng2 value) {
        value.getClass();
        instance.coordinate_ = value;
    }
}
