package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SignalSample extends
        GeneratedMessageLite<SignalSample, SignalSample.SampleBuilder> implements MessageLiteOrBuilder{
    public SignalSample() {
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    private long timestamp_;

    public static final int CARTESIANCOORDINATE_FIELD_NUMBER = 2;
    private Point2F cartesianCoordinate_;

    public static final int MAC_FIELD_NUMBER = 3;
    private long mac_;

    public static final int RSSI_FIELD_NUMBER = 4;
    private long rssi_;

    public static final int LEVEL_FIELD_NUMBER = 5;
    private long level_;

    public static SignalSample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SignalSample();
            }
            case NEW_BUILDER: {
                return new SampleBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "timestamp_",
                        "cartesianCoordinate_",
                        "mac_",
                        "rssi_",
                        "level_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0003\u0002\t" +
                                "\u0003\u0003\u0004\u0003\u0005\u0003";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<SignalSample> parser = PARSER;
                if (parser == null) {
                    synchronized (SignalSample.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<SignalSample>(DEFAULT_INSTANCE);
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

    private static final SignalSample DEFAULT_INSTANCE;

    static {
        SignalSample defaultInstance = new SignalSample();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SignalSample.class, defaultInstance);
    }
    private static volatile Parser<SignalSample> PARSER;

    public static final class SampleBuilder extends
            GeneratedMessageLite.Builder<SignalSample, SampleBuilder> implements
            MessageLiteOrBuilder {
        public SampleBuilder() {
            super(DEFAULT_INSTANCE);
        }

    }

}
