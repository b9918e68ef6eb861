package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class LocalizationDebugState extends
        com.google.protobuf.GeneratedMessageLite<
                LocalizationDebugState, LocalizationDebugState.Builder> implements
        // @@protoc_insertion_point(message_implements:LocalizationDebugState)
        MessageLiteOrBuilder {
    public LocalizationDebugState() {
        particles_ = emptyProtobufList();
        probClfBle_ = emptyProtobufList();
        probClfWifi_ = emptyProtobufList();
        probabilityWifi_ = emptyProtobufList();
        probabilityBle_ = emptyProtobufList();
        filterParticles_ = emptyProtobufList();
        wifiLikelihood_ = emptyProtobufList();
        bleLikelihood_ = emptyProtobufList();
    }
    public static final int TIMESSINCEINIT_FIELD_NUMBER = 1;
    private long timesSinceInit_;

    public static final int FILTERSUCCESSFLOOR_FIELD_NUMBER = 2;
    private boolean filterSuccessFloor_;

    public static final int CONFIDENCEXY_FIELD_NUMBER = 3;
    private float confidenceXY_;

    public static final int CONFIDENCEYAW_FIELD_NUMBER = 4;
    private float confidenceYaw_;

    public static final int PARTICLES_FIELD_NUMBER = 5;
    private com.google.protobuf.Internal.ProtobufList<Particles> particles_;

    public static final int PROBCLFBLE_FIELD_NUMBER = 6;
    private com.google.protobuf.Internal.ProtobufList<ProbabilityPoint> probClfBle_;

    public static final int PROBCLFWIFI_FIELD_NUMBER = 7;
    private com.google.protobuf.Internal.ProtobufList<ProbabilityPoint> probClfWifi_;

    public static final int PROBABILITYWIFI_FIELD_NUMBER = 8;
    private com.google.protobuf.Internal.ProtobufList<ProbabilityPoint> probabilityWifi_;

    public static final int PROBABILITYBLE_FIELD_NUMBER = 9;
    private com.google.protobuf.Internal.ProtobufList<ProbabilityPoint> probabilityBle_;

    public static final int TIMETOPROC_FIELD_NUMBER = 10;
    private float timeToProc_;

    public static final int SENSORSTATE_FIELD_NUMBER = 11;
    private SensorState sensorState_;

    public static final int ANALYTICSTRAINERDATA_FIELD_NUMBER = 12;
    private AnalyticsTrainerData analyticsTrainerData_;

    public static final int FILTER_PARTICLES_FIELD_NUMBER = 13;
    private com.google.protobuf.Internal.ProtobufList<String> filterParticles_;

    public static final int WIFILIKELIHOOD_FIELD_NUMBER = 14;
    private com.google.protobuf.Internal.ProtobufList<String> wifiLikelihood_;

    public static final int BLELIKELIHOOD_FIELD_NUMBER = 15;
    private com.google.protobuf.Internal.ProtobufList<String> bleLikelihood_;

    public static Builder newBuilder(LocalizationDebugState prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static LocalizationDebugState defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LocalizationDebugState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Protobuf type {@code LocalizationDebugState}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    LocalizationDebugState, Builder> implements
            // @@protoc_insertion_point(builder_implements:LocalizationDebugState)
            MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        // @@protoc_insertion_point(builder_scope:LocalizationDebugState)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new LocalizationDebugState();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "timesSinceInit_",
                        "filterSuccessFloor_",
                        "confidenceXY_",
                        "confidenceYaw_",
                        "particles_",
                        Particles.class,
                        "probClfBle_",
                        ProbabilityPoint.class,
                        "probClfWifi_",
                        ProbabilityPoint.class,
                        "probabilityWifi_",
                        ProbabilityPoint.class,
                        "probabilityBle_",
                        ProbabilityPoint.class,
                        "timeToProc_",
                        "sensorState_",
                        "analyticsTrainerData_",
                        "filterParticles_",
                        "wifiLikelihood_",
                        "bleLikelihood_",
                };
                String info =
                        "\u0000\u000f\u0000\u0000\u0001\u000f\u000f\u0000\b\u0000\u0001\u0003\u0002\u0007" +
                                "\u0003\u0001\u0004\u0001\u0005\u001b\u0006\u001b\u0007\u001b\b\u001b\t\u001b\n\u0001" +
                                "\u000b\t\f\t\r\u021a\u000e\u021a\u000f\u021a";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<LocalizationDebugState> parser = PARSER;
                if (parser == null) {
                    synchronized (LocalizationDebugState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<LocalizationDebugState>(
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


    // @@protoc_insertion_point(class_scope:LocalizationDebugState)
    private static final LocalizationDebugState DEFAULT_INSTANCE;
    static {
        LocalizationDebugState defaultInstance = new LocalizationDebugState();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                LocalizationDebugState.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<LocalizationDebugState> PARSER;
}
