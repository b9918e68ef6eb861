package es.zaltaren.sdk.v1.provider.inphone;

import com.google.protobuf.InvalidProtocolBufferException;

import es.zaltaren.sdk.internal.ModelLoader;
import es.zaltaren.sdk.internal.ProviderType;
import es.zaltaren.sdk.v1.messages.Responses;

/**
 * Main cpp code of the server.
 */
public class NativeCore {

    static {
        System.loadLibrary("server");
    }

    public final ModelLoader modelLoader;

    public NativeCore(final ModelLoader modelLoader) {
        this.modelLoader = modelLoader;
    }

    public native void sendProtobufMessage(byte[] protobufBytes);

    public native void load(String baseDirectory, String[] buildingFilenames, char useMotionDetector);

    public native void loadGraph(String buildingIdentifier, String graphJsonContent);

    public native void stop();

    public native String getRtlsVersion();

    public native String calculateIndications(String buildingId, String object);

    public native String shortestPath(
            int startFloorId,
            float startX,
            float startY,
            int endFloorId,
            float endX,
            float endY,
            String graphFormat);

    /**
     * Called from the cpp library. When the estimated position is retrieved, the data is passed as
     * protobuf bytes, then parsed from here and notified through the {@link ModelLoader}.
     */
    public void receiveProtobufPose(byte[] protobufBytes) {

        try {
            long timestampBeforeParse = System.currentTimeMillis();
            Responses.Response responseFromServer = Responses.Response.parseFrom(protobufBytes);
            // The ping is the local time before parsing minus the timestamp in the response, in
            // milliseconds. It can be negative if the clocks differ.
            int ping = (int) (timestampBeforeParse - responseFromServer.getTimestamp());

            Responses.Response response = Responses.Response.newBuilder(responseFromServer)
                    .setPing(ping)
                    .setProvider(ProviderType.INPHONE)
                    .build();

            // The provider is always marked as INPHONE for responses from this core.
            modelLoader.dispatcher.handleResponse(response);
        } catch (InvalidProtocolBufferException e) {
            // Malformed bytes are only printed, and no response is dispatched.
            e.printStackTrace();
        }
    }

    public void onError(String errorDescription) {
        // Errors reported by the native core are not handled.
    }
}
