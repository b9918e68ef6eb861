package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public  final class LocationProto2 extends
        GeneratedMessageLite<
                LocationProto2, LocationProto2.Builder> implements
        MessageLiteOrBuilder {
    public static final int LATITUDE_FIELD_NUMBER = 1;
    private float latitude_;

    public float getLatitude() {
        return latitude_;
    }

    public static void setLatitude(LocationProto2 message, float value) {
        message.latitude_ = value;
    }

    public static final int LONGITUDE_FIELD_NUMBER = 2;
    private float longitude_;

    public float getLongitude() {
        return longitude_;
    }

    public static void setLongitude(LocationProto2 message, float value) {
        message.longitude_ = value;
    }

    public static final int ACCURACY_FIELD_NUMBER = 3;
    private float accuracy_;

    public float getAccuracy() {
        return accuracy_;
    }

    public static void setAccuracy(
            LocationProto2 message, float value) {
        message.accuracy_ = value;
    }

    public static final int BEARING_FIELD_NUMBER = 4;
    private float bearing_;

    public static void setBearing(
            LocationProto2 message, float value) {
        message.bearing_ = value;
    }

    public static final int BEARINGACCURACY_FIELD_NUMBER = 5;
    private float bearingAccuracy_;

    public static void setBearingAccuracy(
            LocationProto2 message, float value) {
        message.bearingAccuracy_ = value;
    }

    public static final int SPEED_FIELD_NUMBER = 6;
    private float speed_;

    public static void setSpeed(
            LocationProto2 message, float value) {
        message.speed_ = value;
    }

    public static final int SPEEDACCURACY_FIELD_NUMBER = 7;
    private float speedAccuracy_;

    public static void setSpeedAccuracy(
            LocationProto2 message, float value) {
        message.speedAccuracy_ = value;
    }

    public static final int ALTITUDE_FIELD_NUMBER = 8;
    private double altitude_;

    public static void setAltitude(LocationProto2 message, double value) {
        message.altitude_ = value;
    }

    public static final int VERTICALACCURACY_FIELD_NUMBER = 9;
    private float verticalAccuracy_;

    public static void setVerticalAccuracy(
            LocationProto2 message, float value) {
        message.verticalAccuracy_ = value;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 10;
    private long timestamp_;

    public static void setTimestamp(LocationProto2 message, long value) {
        message.timestamp_ = value;
    }

    public static LocationProto2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LocationProto2 getEmptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }


    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LocationProto2();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "latitude_",
                        "longitude_",
                        "accuracy_",
                        "bearing_",
                        "bearingAccuracy_",
                        "speed_",
                        "speedAccuracy_",
                        "altitude_",
                        "verticalAccuracy_",
                        "timestamp_",
                };
                String info =
                        "\u0000\n" +
                                "\u0000\u0000\u0001\n" +
                                "\n" +
                                "\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001\u0005" +
                                "\u0001\u0006\u0001\u0007\u0001\b\u0000\t\u0001\n\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<LocationProto2> parser = PARSER;
                if (parser == null) {
                    synchronized (LocationProto2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<LocationProto2>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static volatile Parser<LocationProto2> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    LocationProto2, Builder> implements
            MessageLiteOrBuilder {

        // Construct using es.zaltaren.sdk.internal.LocationProto2.newBuilder()
        public Builder() {
            super(LocationProto2.getDefaultInstance());
        }

        public Builder setAltitude(double value) {
            copyOnWrite();
            LocationProto2.setAltitude(instance, value);
            return this;
        }

        public Builder setBearing(float value) {
            copyOnWrite();
            LocationProto2.setBearing(instance, value);
            return this;
        }

        public Builder setBearingAccuracy(float value) {
            copyOnWrite();
            LocationProto2.setBearingAccuracy(instance, value);
            return this;
        }

        public Builder setLatitude(float value) {
            copyOnWrite();
            LocationProto2.setLatitude(instance, value);
            return this;
        }

        public Builder setLongitude(float value) {
            copyOnWrite();
            LocationProto2.setLongitude(instance, value);
            return this;
        }

        public Builder setSpeed(float value) {
            copyOnWrite();
            LocationProto2.setSpeed(instance, value);
            return this;
        }

        public Builder setSpeedAccuracy(float value) {
            copyOnWrite();
            LocationProto2.setSpeedAccuracy(instance, value);
            return this;
        }

        public Builder setVerticalAccuracy(float value) {
            copyOnWrite();
            LocationProto2.setVerticalAccuracy(instance, value);
            return this;
        }

        public Builder setAccuracy(float value) {
            copyOnWrite();
            LocationProto2.setAccuracy(instance, value);
            return this;
        }

        public Builder setTimestamp(long value) {
            copyOnWrite();
            LocationProto2.setTimestamp(instance, value);
            return this;
        }
    }

    private static final LocationProto2 DEFAULT_INSTANCE;
    static {
        LocationProto2 defaultInstance = new LocationProto2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                LocationProto2.class, defaultInstance);
    }

}
