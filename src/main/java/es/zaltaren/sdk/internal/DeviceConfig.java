package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DeviceConfig extends GeneratedMessageLite<DeviceConfig, DeviceConfig.Builder> implements MessageLiteOrBuilder {
    public static final int BEACONFILTERS_FIELD_NUMBER = 6;
    public static final int DEVICEID_FIELD_NUMBER = 9;
    public static final int DEVICEVENDOR_FIELD_NUMBER = 3;
    public static final int ENABLEWIFIVIRTUALMACSUPPORT_FIELD_NUMBER = 8;
    public static final int OSVERSION_FIELD_NUMBER = 5;
    private static volatile Parser<DeviceConfig> PARSER;
    public static final int SDKVERSION_FIELD_NUMBER = 4;
    public static final int USEACCELEROMETER_FIELD_NUMBER = 7;
    public static final int USEBLE_FIELD_NUMBER = 2;
    public static final int USEWIFI_FIELD_NUMBER = 1;
    private static final DeviceConfig DEFAULT_INSTANCE = new DeviceConfig();
    private long deviceId_;
    private boolean enableWifiVirtualMacSupport_;
    private boolean useAccelerometer_;
    private boolean useBle_;
    private boolean useWifi_;
    private String deviceVendor_ = "";
    private String sdkVersion_ = "";
    private String osVersion_ = "";
    private Internal.ProtobufList<ProximityUuid> beaconFilters_ = emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(DeviceConfig.class, DEFAULT_INSTANCE);
    }

    public static DeviceConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static void setOsVersion(DeviceConfig config, String value) {
        value.getClass();
        config.osVersion_ = value;
    }

    public static void setUseWifi(DeviceConfig config, boolean value) {
        config.useWifi_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceConfig();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0001\u0000\u0001\u0007\u0002\u0007\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006\u001b\u0007\u0007\b\u0007\t\u0003", new Object[]{"useWifi_", "useBle_", "deviceVendor_", "sdkVersion_", "osVersion_", "beaconFilters_", ProximityUuid.class, "useAccelerometer_", "enableWifiVirtualMacSupport_", "deviceId_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<DeviceConfig> p = PARSER;
                if (p == null) {
                    synchronized (DeviceConfig.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }
                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void setUseBle(DeviceConfig config, boolean value) {
        config.useBle_ = value;
    }

    public static void setSdkVersion(DeviceConfig config, String value) {
        value.getClass();
        config.sdkVersion_ = value;
    }

    public static void setEnableWifiVirtualMacSupport(DeviceConfig config, boolean value) {
        config.enableWifiVirtualMacSupport_ = value;
    }

    public static void setDeviceVendor(DeviceConfig config, String value) {
        value.getClass();
        config.deviceVendor_ = value;
    }

    public static void setUseAccelerometer(DeviceConfig config, boolean value) {
        config.useAccelerometer_ = value;
    }

    public static void addBeaconFilters(DeviceConfig config, ProximityUuid value) {
        value.getClass();
        if (!config.beaconFilters_.isModifiable()) {
            config.beaconFilters_ = GeneratedMessageLite.mutableCopy(config.beaconFilters_);
        }
        config.beaconFilters_.add(value);
    }

    public static void setDeviceId(DeviceConfig config, long value) {
        config.deviceId_ = value;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DeviceConfig, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DeviceConfig.getDefaultInstance());
        }

        public Builder setDeviceId(long value) {
            copyOnWrite();
            DeviceConfig.setDeviceId((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder setOsVersion(String value) {
            copyOnWrite();
            DeviceConfig.setOsVersion((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder setSdkVersion(String value) {
            copyOnWrite();
            DeviceConfig.setSdkVersion((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder setUseWifi(boolean value) {
            copyOnWrite();
            DeviceConfig.setUseWifi((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder addBeaconFilters(ProximityUuid value) {
            copyOnWrite();
            DeviceConfig.addBeaconFilters((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder setUseAccelerometer(boolean value) {
            copyOnWrite();
            DeviceConfig.setUseAccelerometer((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder setUseBle(boolean value) {
            copyOnWrite();
            DeviceConfig.setUseBle((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder setDeviceVendor(String value) {
            copyOnWrite();
            DeviceConfig.setDeviceVendor((DeviceConfig) this.instance, value);
            return this;
        }

        public Builder setEnableWifiVirtualMacSupport(boolean value) {
            copyOnWrite();
            DeviceConfig.setEnableWifiVirtualMacSupport((DeviceConfig) this.instance, value);
            return this;
        }
    }
}
