/*
 * Uploads stored location sessions one file at a time. uploadNextSession picks an entry from the
 * session directory. uploadSession parses that file's first delimited protobuf message into JSON
 * metadata and posts it to the session metadata endpoint. The busy flag serializes uploads: while
 * it is set, uploadNextSession only posts a DelegatingRunnable for this uploader after 60 seconds.
 * On success the file is deleted and the next one is uploaded at once, so the directory drains as
 * a chain. On failure busy is cleared and a retry is posted a minute later. Files whose name or
 * content cannot be used are deleted.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.os.Handler;

import com.google.protobuf.InvalidProtocolBufferException;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.v1.messages.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionUploader extends EmptyBase {

  public static String TAG = "k7";
  public final BuildingDownloader apiClient;
  public final long deviceId;

  public final Context context;
  public File sessionDir;

  public boolean busy = false;

  /**
   * A Handler built without a Looper binds to the constructing thread's looper, so the uploader
   * must be created on a thread that has one.
   */
  public final Handler retryHandler = new Handler();

  public SessionUploader(Context context) {
    this.context = context;
    this.apiClient = ServiceLocator.getCartographyManager();
    String dirName = ZaltarenUtils.formatSdkAgent("location_sessions");
    this.sessionDir = FileUtils.getAppDir(context, dirName);
    this.deviceId = ZaltarenSdk.getDeviceID();
  }

  /**
   * Sets the flag and returns the same value.
   */
  public static boolean setBusy(SessionUploader uploader, boolean busy) {
    uploader.busy = busy;
    return busy;
  }

  public final void uploadNextSession() {
    if (busy) {
      retryHandler.postDelayed(new DelegatingRunnable(this), 60 * 1000L);
    } else {
      // listFiles returns null when the directory cannot be listed, and it guarantees no order.
      // The chosen entry is whichever one comes last.
      File[] files = sessionDir.listFiles();
      // With a missing or empty directory nothing is scheduled and busy stays false.
      if (files != null && files.length > 0) {
        try {
          // The catch covers every checked exception uploadSession declares, since
          // InvalidProtocolBufferException and FileNotFoundException are IOExceptions.
          uploadSession(files[files.length - 1]);
        } catch (JSONException | IOException ignored) {
          // The unreadable file is deleted so the next attempt moves on to another file.
          files[files.length - 1].delete();
          busy = false;
          retryHandler.postDelayed(new DelegatingRunnable(this), 60 * 1000L);
        }
      }
    }
  }

  public final synchronized void uploadSession(final File file)
      throws InvalidProtocolBufferException, FileNotFoundException, JSONException {
    // Set before any check. Every exit path below clears it, either directly or through the upload
    // handler.
    busy = true;
    // Session files are named "<deviceId>_<timestampSession>"
    String[] nameTokens = file.getName().split("_");
    // Expects exactly one underscore in the file name. Any other file cannot be sent, so it is
    // deleted, busy is cleared and the next session is tried.
    if (nameTokens.length != 2) {
      file.delete();
      busy = false;
      // The recursive call re-enters this synchronized method on the same lock, which Java allows.
      uploadNextSession();
      return;
    }

    // For "12345_678", deviceId is "12345" and timestamp is "678". The body uses this name token,
    // not the deviceId field.
    String deviceId = nameTokens[0];
    String timestamp = nameTokens[1];

    // parseDelimitedFrom returns null when the stream is already at its end, as with an empty
    // file. In that case the file is deleted, busy is cleared and a retry is scheduled.
    Messages.ZaltarenMessage message = Messages.ZaltarenMessage.parseDelimitedFrom(new FileInputStream(file));
    if (message == null) {
      file.delete();
      synchronized (this) {
        busy = false;
        retryHandler.postDelayed(new DelegatingRunnable(this), 60 * 1000L);
      }
      return;
    }

    Messages.LocationRequest locRequest = message.getLocationRequest();
    JSONObject metadata;
    if (locRequest == null) {
      metadata = new JSONObject();
    } else {
      metadata = new JSONObject()
          .put("mac", message.getMac())
          .put("timestamp", message.getTimestamp())
          .put("timestampSession", message.getTimestampSession());

      JSONObject locationReqJson = new JSONObject();

      List<Messages.Feature> featureList = locRequest.getFeaturesList();
      JSONArray featureJsonList = new JSONArray();
      for (Messages.Feature feature : featureList) {
        JSONObject featureJson = new JSONObject();
        // Only SVALUE and ACTIVE add a key. Any other value case leaves an empty object in the
        // array.
        switch (feature.getValueCase()) {
          case SVALUE:
            featureJson.put(feature.getFeature().name(), feature.getSValue());
            break;
          case ACTIVE:
            featureJson.put(feature.getFeature().name(), feature.getActive());
            break;
        }
        featureJsonList.put(featureJson);
      }
      locationReqJson.put("features", featureJsonList);

      locationReqJson.put("buildingIdentifier", locRequest.getBuildingIdentifier());

      locationReqJson.put("useRemoteConfig", locRequest.getUseRemoteConfig());

      locationReqJson.put("provider", locRequest.getProvider().name());

      JSONArray intervalsList = new JSONArray();
      for (Messages.Interval interval : locRequest.getIntervalsList()) {
        JSONObject intervalJson = new JSONObject();
        // Each interval becomes a one-key object mapping its type name to its value.
        intervalJson.put(interval.getType().name(), interval.getInterval());
        intervalsList.put(intervalJson);
      }
      locationReqJson.put("intervals", intervalsList);

      JSONObject outdoorParamsJson = new JSONObject();
      Messages.OutdoorParams outdoorParams = locRequest.getOutdoorParams();
      outdoorParamsJson.put("minNumberSatelliteToRunDetector",
          outdoorParams.getMinNumberSatelliteToRunDetector());
      outdoorParamsJson.put("minSnrToUseSatellite",
          outdoorParams.getMinSnrToUseSatellite());
      outdoorParamsJson.put("minPercentageToDetectOutdoor",
          outdoorParams.getMinPercentageToDetectOutdoor());
      outdoorParamsJson.put("enableOutdoorPositions",
          outdoorParams.getEnableOutdoorPositions());
      outdoorParamsJson.put("useGeofencesInBuildingSelector",
          outdoorParams.getUseGeofencesInBuildingSelector());
      locationReqJson.put("outdoorParams", outdoorParamsJson);

      DeviceConsumerBuilder consumer = locRequest.getDeviceConsumer();
      JSONObject consumerJson = new JSONObject();
      consumerJson.put("deviceVendor", consumer.getDeviceVendor());
      consumerJson.put("sdkVersion", consumer.getSdkVersion());
      consumerJson.put("osVersion", consumer.getOsVersion());
      consumerJson.put("appIdentifier", consumer.getAppIdentifier());
      locationReqJson.put("deviceConsumer", consumerJson);

      JSONArray beaconFiltersList = new JSONArray();
      // Each beacon filter is sent as an object holding only its proximity UUID.
      for (ProximityUuid proximityUuid : locRequest.getBeaconFiltersList()) {
        JSONObject proximityUuidJson = new JSONObject();
        proximityUuidJson.put("proximityUuid", proximityUuid.getProximityUuid());
        beaconFiltersList.put(proximityUuidJson);
      }
      locationReqJson.put("beaconFilters", beaconFiltersList);

      locationReqJson.put("batterySaver", locRequest.getBatterySaver());

      locationReqJson.put("smallDisplacementUpdate", locRequest.getSmallDisplacementUpdate());

      locationReqJson.put("motionMode", locRequest.getMotionMode().name());

      locationReqJson.put("modelIdentifier", locRequest.getModelIdentifier());

      locationReqJson.put("modelTrainingDate", locRequest.getModelTrainingDate());

      metadata.put("locationRequest", locationReqJson);
      metadata.toString();
    }

    final es.zaltaren.sdk.utils.Handler<Object> uploadHandler = new es.zaltaren.sdk.utils.Handler<Object>() {
      @Override
      public synchronized void onSuccess(Object object) {
        // Deleting before clearing busy and chaining keeps the same file from being picked again.
        file.delete();
        busy = false;
        uploadNextSession();
      }

      @Override
      public synchronized void onFailure(es.zaltaren.sdk.error.Error error) {
        Objects.toString(error);
        // The handler's own synchronized locks the handler, so this block takes the uploader's
        // lock to update busy.
        synchronized (SessionUploader.this) {
          busy = false;
          retryHandler.postDelayed(new DelegatingRunnable(SessionUploader.this), 60 * 1000L);
        }
      }
    };
    try {
      // The body has the form {"device_id":..., "timestamp_session":..., "metadata":{...}}. The
      // metadata is empty when the message had no location request.
      String body = new JSONObject()
          .put("device_id", deviceId)
          .put("timestamp_session", timestamp)
          .put("metadata", metadata)
          .toString();
      new ApiRequest<>(apiClient.context, ApiEndpoint.SESSION_METADATA, null)
          .execute(body, null, new ApiResponseCallback(apiClient, uploadHandler));
    } catch (Exception e) {
      // Any exception while building or sending the request takes the failure path, so busy is
      // cleared and a retry is posted.
      uploadHandler.onFailure(ErrorMapper.fromException(e));
    }
  }
}
