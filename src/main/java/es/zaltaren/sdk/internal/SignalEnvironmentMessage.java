package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SignalEnvironmentMessage
        extends GeneratedMessageLite<SignalEnvironmentMessage,
        SignalEnvironmentMessage.SignalEnvironmentMessageBuilder>
        implements MessageLiteOrBuilder {

    public static final int ENVIRONMENT_FIELD_NUMBER = 1;
    public static final int PROBABILITYOUTDOOR_FIELD_NUMBER = 2;
    public static final int AVERAGESNR_FIELD_NUMBER = 3;
    public static final int SNRTHRESHOLD_FIELD_NUMBER = 4;
    private static volatile Parser<SignalEnvironmentMessage> PARSER;
    private static final SignalEnvironmentMessage DEFAULT_INSTANCE;

    static {
        SignalEnvironmentMessage signalEnvironmentMessage = new SignalEnvironmentMessage();
        DEFAULT_INSTANCE = signalEnvironmentMessage;
        GeneratedMessageLite.registerDefaultInstance(
                (Class) SignalEnvironmentMessage.class, (GeneratedMessageLite) signalEnvironmentMessage);
    }

    public static SignalEnvironmentMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private int environment_;
    private float probabilityOutdoor_;
    private float averageSnr_;
    private float snrThreshold_;

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SignalEnvironmentMessage();
            case NEW_BUILDER:
                return new SignalEnvironmentMessage.SignalEnvironmentMessageBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[] {
                        "environment_",
                        "probabilityOutdoor_",
                        "averageSnr_",
                        "snrThreshold_"
                };
                String info = "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001" +
                        "\f\u0002\u0001\u0003\u0001\u0004\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return (Object) DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SignalEnvironmentMessage> tempParser = PARSER;
                if (tempParser == null) {
                    synchronized (SignalEnvironmentMessage.class) {
                        tempParser = PARSER;
                        if (tempParser == null) {
                            tempParser = new DefaultInstanceBasedParser<SignalEnvironmentMessage>(
                                    DEFAULT_INSTANCE);
                            PARSER = tempParser;
                        }
                    }
                }
                return (Object) tempParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class SignalEnvironmentMessageBuilder extends
            GeneratedMessageLite.Builder<SignalEnvironmentMessage,
                    SignalEnvironmentMessageBuilder> implements MessageLiteOrBuilder {
        public SignalEnvironmentMessageBuilder() {
            super(SignalEnvironmentMessage.getDefaultInstance());
        }
    }
}
