package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * A Wi-Fi access point seen during a calibration: its BSSID as a number, its SSID and whether it
 * is on the 5 GHz band.
 */
public final class WifiSsid extends GeneratedMessageLite<WifiSsid, WifiSsid.Builder> implements MessageLiteOrBuilder {
    private static final WifiSsid DEFAULT_INSTANCE;
    public static final int SSID_FIELD_NUMBER = 2;
    public static final int MAC_FIELD_NUMBER = 1;
    private static volatile Parser<WifiSsid> PARSER;
    private String ssid_;
    private long mac_;
    private boolean is5Ghz_;

    public static final class Builder extends GeneratedMessageLite.Builder<WifiSsid, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(WifiSsid.getDefaultInstance());
        }

        public Builder setMac(long mac) {
            copyOnWrite();
            WifiSsid.setMac((WifiSsid) instance, mac);
            return this;
        }

        public Builder setIs5Ghz(boolean is5Ghz) {
            copyOnWrite();
            ((WifiSsid) instance).is5Ghz_ = is5Ghz;
            return this;
        }

        public Builder setSsid(String ssid) {
            copyOnWrite();
            WifiSsid.setSsid((WifiSsid) instance, ssid);
            return this;
        }
    }

    static {
        WifiSsid wifiSsid = new WifiSsid();
        DEFAULT_INSTANCE = wifiSsid;
        GeneratedMessageLite.registerDefaultInstance(WifiSsid.class, wifiSsid);
    }

    public WifiSsid() {
        this.ssid_ = "";
    }

    public static WifiSsid getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new WifiSsid();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0003\u0002\u0208\u0003\u0007", new Object[]{"mac_", "ssid_", "is5Ghz_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<WifiSsid> parser = PARSER;
                if (parser == null) {
                    synchronized (WifiSsid.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public static void setMac(WifiSsid message, long mac) {
        message.mac_ = mac;
    }

    public static void setSsid(WifiSsid message, String ssid) {
        ssid.getClass();
        message.ssid_ = ssid;
    }
}
