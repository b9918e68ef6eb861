package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PressureMessage extends
        GeneratedMessageLite<PressureMessage, PressureMessage.PressureMessageBuilder> implements
        MessageLiteOrBuilder {

    private static final PressureMessage DEFAULT_INSTANCE;
    private static volatile Parser<PressureMessage> PARSER;

    public static final int PRESSURE_FIELD_NUMBER = 1;
    private float pressure_;

    static {
        PressureMessage pressureMessage = new PressureMessage();
        DEFAULT_INSTANCE = pressureMessage;
        registerDefaultInstance(PressureMessage.class, pressureMessage);
    }

    public static PressureMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PressureMessage();
            case NEW_BUILDER:
                return new PressureMessage.PressureMessageBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"pressure_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001" +
                        "\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PressureMessage> tempParser = PARSER;
                if (tempParser == null) {
                    synchronized (PressureMessage.class) {
                        tempParser = PARSER;
                        if (tempParser == null) {
                            tempParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = tempParser;
                        }
                    }
                }
                return tempParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void setPressure(PressureMessage instance, float value) {
        instance.pressure_ = value;
    }

    public static PressureMessage.PressureMessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class PressureMessageBuilder extends
            Builder<PressureMessage, PressureMessage.PressureMessageBuilder> implements
            MessageLiteOrBuilder {

        public PressureMessageBuilder() {
            super(PressureMessage.getDefaultInstance());
        }

        public PressureMessage.PressureMessageBuilder setPressure(float value) {
            copyOnWrite();
            PressureMessage.setPressure(instance, value);
            return this;
        }
    }
}
