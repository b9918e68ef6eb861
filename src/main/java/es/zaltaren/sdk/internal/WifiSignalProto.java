package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class WifiSignalProto extends GeneratedMessageLite<WifiSignalProto, WifiSignalProto.WifiSignalBuilder> implements MessageLiteOrBuilder {

    public static final int MAC_FIELD_NUMBER = 1;
    public static final int RSSI_FIELD_NUMBER = 2;
    private static final WifiSignalProto DEFAULT_INSTANCE = new WifiSignalProto();
    private long mac_;
    private int rssi_;
    private static volatile Parser<WifiSignalProto> PARSER;

    public static void setMac(WifiSignalProto proto, long mac) {
        proto.mac_ = mac;
    }

    public static void setRssi(WifiSignalProto proto, int rssi) {
        proto.rssi_ = rssi;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object o, Object o1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new WifiSignalProto();
            case NEW_BUILDER:
                return new WifiSignalBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {
                    "mac_",
                    "rssi_"
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0003\u0002\u000b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<WifiSignalProto> parser = PARSER;
                if (parser == null) {
                    synchronized (WifiSignalProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return null;
    }

    public static final class WifiSignalBuilder extends Builder<WifiSignalProto, WifiSignalBuilder> implements MessageLiteOrBuilder {
        public WifiSignalBuilder() {
            super(WifiSignalProto.getDefaultInstance());
        }

        public WifiSignalBuilder setRssi(int rssi) {
            copyOnWrite();
            WifiSignalProto.setRssi((WifiSignalProto) this.instance, rssi);
            return this;
        }

        public WifiSignalBuilder setMac(long mac) {
            copyOnWrite();
            WifiSignalProto.setMac((WifiSignalProto) this.instance, mac);
            return this;
        }
    }

    public static WifiSignalBuilder newBuilder() {
        return (WifiSignalBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static WifiSignalProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(WifiSignalProto.class, DEFAULT_INSTANCE);
    }
}
