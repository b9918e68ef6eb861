package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AccelerometerSample
        extends GeneratedMessageLite<AccelerometerSample, AccelerometerSample.Builder>
        implements MessageLiteOrBuilder {
    public static final int ACCX_FIELD_NUMBER = 1;
    public static final int ACCY_FIELD_NUMBER = 2;
    public static final int ACCZ_FIELD_NUMBER = 3;
    private static final AccelerometerSample DEFAULT_INSTANCE;
    private static volatile Parser<AccelerometerSample> PARSER;
    private float accx_;
    private float accy_;
    private float accz_;

    static {
        AccelerometerSample defaultInstance = new AccelerometerSample();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AccelerometerSample.class, defaultInstance);
    }

    public static void setAccx(AccelerometerSample message, float value) {
        message.accx_ = value;
    }

    public static void setAccy(AccelerometerSample message, float value) {
        message.accy_ = value;
    }

    public static void setAccz(AccelerometerSample message, float value) {
        message.accz_ = value;
    }

    public static AccelerometerSample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AccelerometerSample();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"accx_", "accy_", "accz_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001", fields);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AccelerometerSample.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<AccelerometerSample, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AccelerometerSample.getDefaultInstance());
        }

        public Builder setAccx(float value) {
            this.copyOnWrite();
            AccelerometerSample.setAccx((AccelerometerSample) this.instance, value);
            return this;
        }

        public Builder setAccy(float value) {
            this.copyOnWrite();
            AccelerometerSample.setAccy((AccelerometerSample) this.instance, value);
            return this;
        }

        public Builder setAccz(float value) {
            this.copyOnWrite();
            AccelerometerSample.setAccz((AccelerometerSample) this.instance, value);
            return this;
        }
    }
}
