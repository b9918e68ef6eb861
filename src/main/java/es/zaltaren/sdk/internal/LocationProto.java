package es.zaltaren.sdk.internal;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public  final class LocationProto extends GeneratedMessageLite<LocationProto, LocationProto.Builder> implements MessageLiteOrBuilder {


    public static final int ACCURACY_FIELD_NUMBER = 3;
    public static final int ALTITUDE_FIELD_NUMBER = 8;
    public static final int ANGLE_FIELD_NUMBER = 12;
    public static final int BEARINGACCURACY_FIELD_NUMBER = 5;
    public static final int BEARING_FIELD_NUMBER = 4;
    public static final int BUILDINGID_FIELD_NUMBER = 13;
    public static final int LATITUDE_FIELD_NUMBER = 1;
    public static final int LONGITUDE_FIELD_NUMBER = 2;

    private static volatile Parser<LocationProto> PARSER;
    public static final int SPEEDACCURACY_FIELD_NUMBER = 7;
    public static final int SPEED_FIELD_NUMBER = 6;
    public static final int VERTICALACCURACY_FIELD_NUMBER = 9;
    public static final int X_FIELD_NUMBER = 10;
    public static final int Y_FIELD_NUMBER = 11;
    private float accuracy_;
    private double altitude_;
    private float angle_;
    private float bearingAccuracy_;
    private float bearing_;
    private long buildingId_;
    private float latitude_;
    private float longitude_;
    private float speedAccuracy_;
    private float speed_;
    private float verticalAccuracy_;
    private float x_;
    private float y_;
    private static final LocationProto DEFAULT_INSTANCE;
    public static LocationProto getDefaultInstance() {
     return DEFAULT_INSTANCE;
    }

    static {
     LocationProto defaultInstance = new LocationProto();
     DEFAULT_INSTANCE = defaultInstance;
     GeneratedMessageLite.registerDefaultInstance(LocationProto.class, defaultInstance);
    }
    @Override public final Object dynamicMethod(
             GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
     switch (method) {
      case NEW_MUTABLE_INSTANCE: {
       return new LocationProto();
      }
      case NEW_BUILDER: {
       return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
       Object[] objects = new Object[]{
        "latitude_",
        "longitude_",
        "accuracy_",
        "bearing_",
        "bearingAccuracy_",
        "speed_",
        "speedAccuracy_",
        "altitude_",
        "verticalAccuracy_",
        "x_",
        "y_",
        "angle_",
        "buildingId_",
       };
       String info =
        "\u0000\r\u0000\u0000\u0001\r\r\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001" +
        "\u0005\u0001\u0006\u0001\u0007\u0001\b\u0000\t\u0001\n\u0001\u000b\u0001\f\u0001\r\u0003";
       return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
       return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
       Parser<LocationProto> parser = PARSER;
       if (parser == null) {
        synchronized (LocationProto.class) {
         parser = PARSER;
         if (parser == null) {
          parser =
           new DefaultInstanceBasedParser<LocationProto>(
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
    public static final class Builder extends
      GeneratedMessageLite.Builder<
        LocationProto, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
     super(LocationProto.getDefaultInstance());
    }


    }
}
