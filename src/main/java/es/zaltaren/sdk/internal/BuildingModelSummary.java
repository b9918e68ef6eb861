package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Summary of a downloaded building model, stored as buildingModelSummary.proto.sum: the building
 * id and the WiFi and BLE access points of the model (field 1 buildingId, 2 wifi, 3 ble).
 */
public final class BuildingModelSummary extends GeneratedMessageLite<BuildingModelSummary, BuildingModelSummary.Builder>
        implements MessageLiteOrBuilder {
    public static final int BUILDINGID_FIELD_NUMBER = 1;
    public static final int WIFI_FIELD_NUMBER = 2;
    public static final int BLE_FIELD_NUMBER = 3;
    private static final BuildingModelSummary DEFAULT_INSTANCE;
    private static volatile Parser<BuildingModelSummary> PARSER;
    private long buildingId_;
    private Internal.ProtobufList<IdentifierFilter> wifi_ = emptyProtobufList();
    private Internal.ProtobufList<IdentifierFilter> ble_ = emptyProtobufList();

    public long getBuildingId() {
        return this.buildingId_;
    }

    public List<IdentifierFilter> getWifiList() {
        return this.wifi_;
    }

    public List<IdentifierFilter> getBleList() {
        return this.ble_;
    }

    public static BuildingModelSummary parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BuildingModelSummary getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        BuildingModelSummary defaultInstance = new BuildingModelSummary();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BuildingModelSummary.class, defaultInstance);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BuildingModelSummary();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0002\u0000\u0001\u0002\u0002\u001b\u0003\u001b",
                        new Object[]{"buildingId_", "wifi_", IdentifierFilter.class, "ble_", IdentifierFilter.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<BuildingModelSummary> parser = PARSER;
                if (parser == null) {
                    synchronized (BuildingModelSummary.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<BuildingModelSummary>(DEFAULT_INSTANCE);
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

    public static final class Builder extends GeneratedMessageLite.Builder<BuildingModelSummary, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setBuildingId(long value) {
            copyOnWrite();
            instance.buildingId_ = value;
            return this;
        }
    }
}
