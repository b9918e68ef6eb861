package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DeviceConsumerBuilder extends
    GeneratedMessageLite<
        DeviceConsumerBuilder, DeviceConsumerBuilder.SdkInfoMessageBuilder> implements
    MessageLiteOrBuilder {
  public DeviceConsumerBuilder() {
    deviceVendor_ = "";
    sdkVersion_ = "";
    osVersion_ = "";
    appIdentifier_ = "";
    rtlsVersion_ = "";
    pedometerVersion_ = "";
    protoVersion_ = "";
  }
  public static final int DEVICEVENDOR_FIELD_NUMBER = 1;
  private String deviceVendor_;
  public String getDeviceVendor() {
    return deviceVendor_;
  }
  public static final int SDKVERSION_FIELD_NUMBER = 2;
  private String sdkVersion_;
  public String getSdkVersion() {
    return sdkVersion_;
  }
  public static final int OSVERSION_FIELD_NUMBER = 3;
  private String osVersion_;
  public String getOsVersion() {
    return osVersion_;
  }
  public static final int APPIDENTIFIER_FIELD_NUMBER = 4;
  private String appIdentifier_;
  public String getAppIdentifier() {
    return appIdentifier_;
  }
  public static final int RTLSVERSION_FIELD_NUMBER = 5;
  private String rtlsVersion_;
  public static final int PEDOMETERVERSION_FIELD_NUMBER = 6;
  private String pedometerVersion_;

  public static final int PROTOVERSION_FIELD_NUMBER = 7;
  private String protoVersion_;


  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceConsumerBuilder();
      }
      case NEW_BUILDER: {
        return new SdkInfoMessageBuilder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "deviceVendor_",
            "sdkVersion_",
            "osVersion_",
            "appIdentifier_",
            "rtlsVersion_",
            "pedometerVersion_",
            "protoVersion_",
          };
          String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002" +
              "\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<DeviceConsumerBuilder> parser = PARSER;
        if (parser == null) {
          synchronized (DeviceConsumerBuilder.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<DeviceConsumerBuilder>(
                      DEFAULT_INSTANCE);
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


  private static final DeviceConsumerBuilder DEFAULT_INSTANCE;
  static {
    DeviceConsumerBuilder defaultInstance = new DeviceConsumerBuilder();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      DeviceConsumerBuilder.class, defaultInstance);
  }

  public static SdkInfoMessageBuilder newBuilder(DeviceConsumerBuilder prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static DeviceConsumerBuilder getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static SdkInfoMessageBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static DeviceConsumerBuilder defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<DeviceConsumerBuilder> PARSER;

  public static final class SdkInfoMessageBuilder extends
      GeneratedMessageLite.Builder<
          DeviceConsumerBuilder, SdkInfoMessageBuilder> implements
      MessageLiteOrBuilder {
    public SdkInfoMessageBuilder() {
      super(DEFAULT_INSTANCE);
    }
    public SdkInfoMessageBuilder setDeviceVendor(String value) {
      copyOnWrite();
      DeviceConsumerBuilder.setDeviceVendor(instance, value);
      return this;
    }
    public SdkInfoMessageBuilder setSdkVersion(String value) {
      copyOnWrite();
      DeviceConsumerBuilder.setSdkVersion(instance, value);
      return this;
    }
    public SdkInfoMessageBuilder setOsVersion(String value) {
      copyOnWrite();
      DeviceConsumerBuilder.setOsVersion(instance, value);
      return this;
    }
    public SdkInfoMessageBuilder setAppIdentifier(String value) {
      copyOnWrite();
      DeviceConsumerBuilder.setAppIdentifier(instance, value);
      return this;
    }
    public SdkInfoMessageBuilder setRtlsVersion(String value) {
      copyOnWrite();
      DeviceConsumerBuilder.setRtlsVersion(instance, value);
      return this;
    }
  }
  public static void setDeviceVendor(
      DeviceConsumerBuilder message, String value) {
    value.getClass();
    message.deviceVendor_ = value;
  }

  public static void setSdkVersion(
      DeviceConsumerBuilder message, String value) {
    value.getClass();
    message.sdkVersion_ = value;
  }

  public static void setOsVersion(
      DeviceConsumerBuilder message, String value) {
    value.getClass();
    message.osVersion_ = value;
  }

  public static void setAppIdentifier(
      DeviceConsumerBuilder message, String value) {
    value.getClass();
    message.appIdentifier_ = value;
  }

  public static void setRtlsVersion(
      DeviceConsumerBuilder message, String value) {
    value.getClass();
    message.rtlsVersion_ = value;
  }



}
