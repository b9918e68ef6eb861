package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SensorEvent2 extends
        GeneratedMessageLite<SensorEvent2, SensorEvent2.SensorEventBuilder> implements
        MessageLiteOrBuilder {
    private int eventInfoCase_ = 0;
    private Object eventInfo_ = null;
    private long timestamp_;

    public static final class SensorEventBuilder extends
            GeneratedMessageLite.Builder<SensorEvent2, SensorEventBuilder>
            implements MessageLiteOrBuilder {
        public SensorEventBuilder() {
            super(SensorEvent2.getDefaultInstance());
        }

        public SensorEventBuilder setTimestamp(long value) {
            copyOnWrite();
            SensorEvent2.setTimestamp(this.instance, value);
            return this;
        }

        public SensorEventBuilder setGt(PointMessage.Builder builderForValue) {
            copyOnWrite();
            SensorEvent2.setGt(this.instance, (PointMessage) builderForValue.build());
            return this;
        }

        public SensorEventBuilder setWifi(ReadingsMessage.Builder builderForValue) {
            copyOnWrite();
            SensorEvent2.setWifi(this.instance, (ReadingsMessage) builderForValue.build());
            return this;
        }

        public SensorEventBuilder setBle(SensorReadings value) {
            copyOnWrite();
            SensorEvent2.setBle(this.instance, value);
            return this;
        }

        public SensorEventBuilder setMag(MagneticVector.Builder builderForValue) {
            copyOnWrite();
            SensorEvent2.setMag(this.instance, (MagneticVector) builderForValue.build());
            return this;
        }

        public SensorEventBuilder setInertial(MotionPoseMessage.Builder builderForValue) {
            copyOnWrite();
            SensorEvent2.setInertial(this.instance, (MotionPoseMessage) builderForValue.build());
            return this;
        }

        public SensorEventBuilder setAccEvent(AccelerometerSample.Builder builderForValue) {
            copyOnWrite();
            SensorEvent2.setAccEvent(this.instance, (AccelerometerSample) builderForValue.build());
            return this;
        }

        public SensorEventBuilder setGyroEvent(Point3DMessage value) {
            copyOnWrite();
            SensorEvent2.setGyroEvent(this.instance, value);
            return this;
        }

        public SensorEventBuilder setBarometer(PressureMessage value) {
            copyOnWrite();
            SensorEvent2.setBarometer(this.instance, value);
            return this;
        }
    }

    public enum EventInfoCase {
        GT(2),
        WIFI(3),
        BLE(4),
        MAG(5),
        INERTIAL(6),
        GNSSSATELLITES(7),
        GNSSLOCATION(8),
        ACCEVENT(9),
        GYROEVENT(10),
        COARSELOCATION(11),
        COMPASS(12),
        GNSSGLOBALLOCATION(13),
        COARSEGLOBALLOCATION(14),
        BAROMETER(15),
        EVENTINFO_NOT_SET(0);

        private EventInfoCase(int value) {
        }
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SensorEvent2();
            }
            case NEW_BUILDER: {
                return new SensorEventBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{"eventInfo_", "eventInfoCase_", "timestamp_",
                        PointMessage.class, ReadingsMessage.class, SensorReadings.class, MagneticVector.class, MotionPoseMessage.class,
                        SatelliteFix.class, LocationProto2.class,
                        AccelerometerSample.class, Point3DMessage.class, LocationProto2.class, AngleMessage.class,
                        LocationProto2.class, LocationProto2.class, PressureMessage.class};
                String info =
                        "\u0000\u000f\u0001\u0000\u0001\u000f\u000f\u0000\u0000\u0000\u0001\u0003" +
                                "\u0002<" +
                                "\u0000\u0003<" +
                                "\u0000\u0004<" +
                                "\u0000\u0005<" +
                                "\u0000\u0006<" +
                                "\u0000\u0007<" +
                                "\u0000\b<" +
                                "\u0000\t<" +
                                "\u0000\n<" +
                                "\u0000\u000b<" +
                                "\u0000\f<" +
                                "\u0000\r<" +
                                "\u0000\u000e<" +
                                "\u0000\u000f<" +
                                "\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<SensorEvent2> parser = PARSER;
                if (parser == null) {
                    synchronized (SensorEvent2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<SensorEvent2>(DEFAULT_INSTANCE);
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

    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    public static final int GT_FIELD_NUMBER = 2;
    public static final int WIFI_FIELD_NUMBER = 3;
    public static final int BLE_FIELD_NUMBER = 4;
    public static final int MAG_FIELD_NUMBER = 5;
    public static final int INERTIAL_FIELD_NUMBER = 6;
    public static final int GNSSSATELLITES_FIELD_NUMBER = 7;
    public static final int GNSSLOCATION_FIELD_NUMBER = 8;
    public static final int ACCEVENT_FIELD_NUMBER = 9;
    public static final int GYROEVENT_FIELD_NUMBER = 10;
    public static final int COARSELOCATION_FIELD_NUMBER = 11;
    public static final int COMPASS_FIELD_NUMBER = 12;
    public static final int GNSSGLOBALLOCATION_FIELD_NUMBER = 13;
    public static final int COARSEGLOBALLOCATION_FIELD_NUMBER = 14;
    public static final int BAROMETER_FIELD_NUMBER = 15;

    public static void setTimestamp(SensorEvent2 message, long value) {
        message.timestamp_ = value;
    }


    private static final SensorEvent2 DEFAULT_INSTANCE;
    private static volatile Parser<SensorEvent2> PARSER;

    static {
        DEFAULT_INSTANCE = new SensorEvent2();
        GeneratedMessageLite.registerDefaultInstance(SensorEvent2.class, DEFAULT_INSTANCE);
    }

    public static SensorEvent2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SensorEventBuilder newBuilder() {
        return (SensorEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }


    public EventInfoCase getEventInfoCase() {
        EventInfoCase value = null;
        switch (this.eventInfoCase_) {
            case 2:
                value = EventInfoCase.GT;
                break;

            case 3:
                value = EventInfoCase.WIFI;
                break;

            case 4:
                value = EventInfoCase.BLE;
                break;

            case 5:
                value = EventInfoCase.MAG;
                break;

            case 6:
                value = EventInfoCase.INERTIAL;
                break;

            case 7:
                value = EventInfoCase.GNSSSATELLITES;
                break;

            case 8:
                value = EventInfoCase.GNSSLOCATION;
                break;

            case 9:
                value = EventInfoCase.ACCEVENT;
                break;

            case 10:
                value = EventInfoCase.GYROEVENT;
                break;

            case 11:
                value = EventInfoCase.COARSELOCATION;
                break;

            case 12:
                value = EventInfoCase.COMPASS;
                break;

            case 13:
                value = EventInfoCase.GNSSGLOBALLOCATION;
                break;

            case 14:
                value = EventInfoCase.COARSEGLOBALLOCATION;
                break;

            case 15:
                value = EventInfoCase.BAROMETER;
                break;

            case 0: {
                value = EventInfoCase.EVENTINFO_NOT_SET;
            }
        }
        return value;
    }


    public PointMessage getGt() {
        PointMessage result = null;
        if (this.eventInfoCase_ == 2) {
            result = (PointMessage) this.eventInfo_;
        } else {
            result = PointMessage.getDefaultInstance();
        }
        return result;
    }

    public static void setGt(SensorEvent2 message, PointMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 2;
    }


    public static void setWifi(SensorEvent2 message, ReadingsMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 3;
    }


    public static void setBle(SensorEvent2 message, SensorReadings value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 4;
    }


    public static void setMag(SensorEvent2 message, MagneticVector value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 5;
    }


    public static void setInertial(SensorEvent2 message, MotionPoseMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 6;
    }


    public static void setAccEvent(SensorEvent2 message, AccelerometerSample value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 9;
    }


    public static void setGyroEvent(SensorEvent2 message, Point3DMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 10;
    }


    public static void setBarometer(SensorEvent2 message, PressureMessage value) {
        value.getClass();
        message.eventInfo_ = value;
        message.eventInfoCase_ = 15;
    }
}
