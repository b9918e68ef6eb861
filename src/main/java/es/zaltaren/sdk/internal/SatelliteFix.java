package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SatelliteFix
        extends GeneratedMessageLite<SatelliteFix, SatelliteFix.Builder> implements MessageLiteOrBuilder {
    public static final int INDOOROUTDOORCLASSIFICATION_FIELD_NUMBER = 3;
    public static final int SATELLITE_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private static final SatelliteFix DEFAULT_INSTANCE;
    private static volatile Parser<SatelliteFix> PARSER;
    private SignalEnvironmentMessage indoorOutdoorClassification_;
    private Internal.ProtobufList<SatelliteInfo> satellite_ = emptyProtobufList();
    private long timestamp_;

    static {
        SatelliteFix defaultInstance = new SatelliteFix();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SatelliteFix.class, defaultInstance);
    }

    public static SatelliteFix defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(SatelliteFix satelliteFix) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(satelliteFix);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SatelliteFix();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"satellite_", SatelliteInfo.class, "timestamp_", "indoorOutdoorClassification_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001B\u0002\u0003\u0003\t", fields);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SatelliteFix.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    public static SatelliteFix getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final static class Builder extends GeneratedMessageLite.Builder<SatelliteFix, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SatelliteFix.getDefaultInstance());
        }
    }
}
