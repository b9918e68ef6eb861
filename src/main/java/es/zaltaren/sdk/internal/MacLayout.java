package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MacLayout extends GeneratedMessageLite<MacLayout, MacLayout.Builder> implements MessageLiteOrBuilder {
    private static final MacLayout DEFAULT_INSTANCE;
    public static final int LAYOUT_FIELD_NUMBER = 2;
    public static final int MAC_FIELD_NUMBER = 1;
    private static volatile Parser<MacLayout> PARSER;
    private String layout_;
    private long mac_;

    public static final class Builder extends GeneratedMessageLite.Builder<MacLayout, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(MacLayout.getDefaultInstance());
        }

        public Builder setMac(long mac) {
            copyOnWrite();
            MacLayout.setMac((MacLayout) instance, mac);
            return this;
        }

        public Builder setLayout(String layout) {
            copyOnWrite();
            MacLayout.setLayout((MacLayout) instance, layout);
            return this;
        }
    }

    static {
        MacLayout macLayout = new MacLayout();
        DEFAULT_INSTANCE = macLayout;
        GeneratedMessageLite.registerDefaultInstance(MacLayout.class, macLayout);
    }

    public MacLayout() {
        this.layout_ = "";
    }

    public static MacLayout getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new MacLayout();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0003\u0002\u0208", new Object[]{"mac_", "layout_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<MacLayout> parser = PARSER;
                if (parser == null) {
                    synchronized (MacLayout.class) {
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

    public static void setMac(MacLayout message, long mac) {
        message.mac_ = mac;
    }

    public static void setLayout(MacLayout message, String layout) {
        layout.getClass();
        message.layout_ = layout;
    }
}
