package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SatelliteInfo extends
        GeneratedMessageLite<SatelliteInfo, SatelliteInfo.SatelliteBuilder> implements
        MessageLiteOrBuilder {
    public SatelliteInfo() {
    }

    public static final class SatelliteBuilder extends
            GeneratedMessageLite.Builder<SatelliteInfo, SatelliteBuilder>
            implements MessageLiteOrBuilder {
        public SatelliteBuilder() {
            super(SatelliteInfo.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SatelliteInfo();
            }
            case NEW_BUILDER: {
                return new SatelliteInfo.SatelliteBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "prn_",
                        "snr_",
                        "usedInFix_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b" +
                                "\u0002\u0001\u0003\u0007";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<SatelliteInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (SatelliteInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<SatelliteInfo>(DEFAULT_INSTANCE);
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

    private int prn_;

    private float snr_;

    private boolean usedInFix_;

    public static final int PRN_FIELD_NUMBER = 1;
    public static final int SNR_FIELD_NUMBER = 2;
    public static final int USEDINFIX_FIELD_NUMBER = 3;

    private static final SatelliteInfo DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SatelliteInfo();
        GeneratedMessageLite.registerDefaultInstance(SatelliteInfo.class, DEFAULT_INSTANCE);
    }

    public static SatelliteInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SatelliteInfo> PARSER;


}
