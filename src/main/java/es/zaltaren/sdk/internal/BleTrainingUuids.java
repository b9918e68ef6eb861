package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class BleTrainingUuids extends
        GeneratedMessageLite<BleTrainingUuids, BleTrainingUuids.BleTrainingBuilder> implements
        MessageLiteOrBuilder{
    public BleTrainingUuids() {
    }

    public static final int UUIDSBLETRAINING_FIELD_NUMBER = 1;
    private Internal.ProtobufList<String> uuidsBleTraining_ =
            emptyProtobufList();

    public static BleTrainingUuids getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BleTrainingUuids();
            }
            case NEW_BUILDER: {
                return new BleTrainingBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "uuidsBleTraining_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u021a";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<BleTrainingUuids> parser = PARSER;
                if (parser == null) {
                    synchronized (BleTrainingUuids.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<BleTrainingUuids>(DEFAULT_INSTANCE);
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


    private static final BleTrainingUuids DEFAULT_INSTANCE;

    static {
        BleTrainingUuids defaultInstance = new BleTrainingUuids();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BleTrainingUuids.class, defaultInstance);
    }
    private static volatile Parser<BleTrainingUuids> PARSER;

    public static final class BleTrainingBuilder extends
            GeneratedMessageLite.Builder<BleTrainingUuids, BleTrainingBuilder> implements
            MessageLiteOrBuilder {
        public BleTrainingBuilder() {
            super(DEFAULT_INSTANCE);
        }

    }

}
