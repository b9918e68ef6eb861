package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ProximityUuid extends
        GeneratedMessageLite<ProximityUuid, ProximityUuid.ProximityBuilder> implements
        ProximityUuidOrBuilder {
    public ProximityUuid() {
    }

    public static final int PROXIMITYUUID_FIELD_NUMBER = 1;
    private String proximityUuid_ = "";

    public String getProximityUuid() {
        return proximityUuid_;
    }

    public static ProximityBuilder newBuilder() {
        return (ProximityBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProximityUuid getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ProximityUuid();
            }
            case NEW_BUILDER: {
                return new ProximityBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "proximityUuid_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<ProximityUuid> parser = PARSER;
                if (parser == null) {
                    synchronized (ProximityUuid.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<ProximityUuid>(DEFAULT_INSTANCE);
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


    private static final ProximityUuid DEFAULT_INSTANCE;

    static {
        ProximityUuid defaultInstance = new ProximityUuid();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProximityUuid.class, defaultInstance);
    }
    private static volatile Parser<ProximityUuid> PARSER;

    public static final class ProximityBuilder extends
            Builder<ProximityUuid, ProximityBuilder> implements
            ProximityUuidOrBuilder {
        public ProximityBuilder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getProximityUuid() {
            return instance.getProximityUuid();
        }


        public ProximityBuilder setProximityUuid(String v){
            copyOnWrite();
            ProximityUuid.setProximityUuid(instance,v);
            return this;
        }
    }

    public static void setProximityUuid(ProximityUuid proximityUuid, String v) {
        proximityUuid.getClass();
        v.getClass();
        proximityUuid.proximityUuid_ = v;
    }
}
