/*
 * Builds the SDK's object graph once and hands out its managers through static accessors. init
 * takes the application context and derives a device id and a sanitized user-agent string. It then
 * wires a shared HTTP client, cache, downloader and logging into ServiceLocator, creates the
 * public managers, reads API credentials from manifest metadata and queues a login when a stored
 * email account exists. Accessors go through requireComponent, which throws unless init has set
 * the component and an email account is configured. A simulated LocationManager, when set,
 * replaces the real one.
 */
package es.zaltaren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.communication.HttpRequestExecutor;
import es.zaltaren.sdk.directions.DirectionsManager;
import es.zaltaren.sdk.internal.ApiCredentials;
import es.zaltaren.sdk.internal.ApiEndpoints;
import es.zaltaren.sdk.internal.AppStateTracker;
import es.zaltaren.sdk.internal.BluetoothPermissionRule;
import es.zaltaren.sdk.internal.BuildingDownloader;
import es.zaltaren.sdk.internal.CalibrationLoader;
import es.zaltaren.sdk.internal.DatabaseCache;
import es.zaltaren.sdk.internal.CalibrationManagerImpl;
import es.zaltaren.sdk.internal.CalibrationUploader;
import es.zaltaren.sdk.internal.ClearableCache;
import es.zaltaren.sdk.internal.DataManager;
import es.zaltaren.sdk.internal.ConfigHolder;
import es.zaltaren.sdk.internal.ContextHolder;
import es.zaltaren.sdk.internal.DirectionsManagerImpl;
import es.zaltaren.sdk.internal.DiskRepository;
import es.zaltaren.sdk.internal.HttpClient;
import es.zaltaren.sdk.internal.InternalBroadcaster;
import es.zaltaren.sdk.internal.LanguagePreferences;
import es.zaltaren.sdk.internal.LegacyPositioningHelper;
import es.zaltaren.sdk.internal.InternalLocationManager;
import es.zaltaren.sdk.internal.BluetoothScanPermission;
import es.zaltaren.sdk.internal.ListItem;
import es.zaltaren.sdk.internal.LocationCache;
import es.zaltaren.sdk.internal.ItemList;
import es.zaltaren.sdk.internal.LocationRequestValidator;
import es.zaltaren.sdk.internal.LogFormatter;
import es.zaltaren.sdk.internal.LogReader;
import es.zaltaren.sdk.internal.LogStore;
import es.zaltaren.sdk.internal.LogUploader;
import es.zaltaren.sdk.internal.LoginTask;
import es.zaltaren.sdk.internal.NavigationManagerImpl;
import es.zaltaren.sdk.internal.PermissionsChecker;
import es.zaltaren.sdk.internal.LocationUpdatesTask;
import es.zaltaren.sdk.internal.PositionBuffers;
import es.zaltaren.sdk.internal.PositionRequestManager;
import es.zaltaren.sdk.internal.RealtimeLocationListener;
import es.zaltaren.sdk.internal.SdkSettings;
import es.zaltaren.sdk.internal.SensorState;
import es.zaltaren.sdk.internal.HttpCallState;
import es.zaltaren.sdk.internal.RealTimeManagerImpl;
import es.zaltaren.sdk.internal.StreamToStringReader;
import es.zaltaren.sdk.internal.RemoteConfigProvider;
import es.zaltaren.sdk.internal.RepositoryListener;
import es.zaltaren.sdk.internal.ScheduledTask;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.internal.SensorController;
import es.zaltaren.sdk.internal.CalibrationSaver;
import es.zaltaren.sdk.internal.BleRequirementChecker;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.ScannerManager;
import es.zaltaren.sdk.internal.WifiStateListener;
import es.zaltaren.sdk.internal.TokenAuthManager;
import es.zaltaren.sdk.internal.ZaltarenUtils;
import es.zaltaren.sdk.internal.TaskManager;
import es.zaltaren.sdk.internal.TimeProvider;
import es.zaltaren.sdk.internal.CountItem;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.navigation.NavigationManager;
import es.zaltaren.sdk.realtime.RealTimeManager;
import es.zaltaren.sdk.v1.PositioningManager;
import es.zaltaren.sdk.v1.ZaltarenDataManager;
import es.zaltaren.sdk.v1.ZaltarenLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Executors;


import org.altbeacon.beacon.Beacon;

public class ZaltarenSdk {
  /**
   * Volatile so that configuration() sees a value published by init on another thread; the other
   * static fields are not volatile.
   */
  public static volatile Configuration configuration = null;
  public static Context context;
  /**
   * Stays 0 until init copies it from SdkUtils.getDeviceId.
   */
  public static long deviceId = 0;
  public static LocationManager locationManager;
  public static CommunicationManager communicationManager;
  public static DirectionsManager directionsManager;
  /**
   * While non-null, locationManager() returns this without the initialization and credential
   * checks.
   */
  public static LocationManager simulatedLocationManager;
  public static NavigationManager navigationManager;
  public static RealTimeManager realtimeManager;
  public static CalibrationManager calibrationManager;

  /**
   * Checks run in order: the component must be non-null, then an email account must be set. The
   * second check calls configuration(), which throws its own message if init never assigned
   * configuration.
   */
  public static <T> T requireComponent(T component, String name) {
    if (component == null) {
      throw new IllegalStateException("Zaltaren SDK must be initialized by calling " +
          "ZaltarenSDK.init(Context). " + name + " is null");
    }
    if (configuration().currentEmailAccount() == null) {
      throw new IllegalStateException("Zaltaren SDK has no credentials");
    }
    return component;
  }


  static public RealTimeManager realtimeManager() {
    return requireComponent(realtimeManager, "RealtimeManager");
  }


  static public CalibrationManager calibrationManager() {
    return requireComponent(calibrationManager, "CalibrationManager");
  }


  static public CommunicationManager communicationManager() {
    return requireComponent(communicationManager, "CommunicationManager");
  }


  static public Configuration configuration() {
    // Reading the volatile field once into a local means the null check and the return see the
    // same value, even if another thread assigns it in between.
    Configuration current = configuration;
    if (current == null) {
      throw new IllegalStateException("Zaltaren SDK must be initialized by calling " +
          "ZaltarenSDK.init(Context)");
    }
    return current;
  }


  static public DirectionsManager directionsManager() {
    return requireComponent(directionsManager, "DirectionsManager");
  }


  /**
   * Returns the ID of the device.
   */
  public static long getDeviceID(){
    // Guards on context rather than deviceId, so after init a device id of 0 is still returned
    // without error.
    if (context == null){
      throw new IllegalStateException("Zaltaren SDK must be initialized by calling ZaltarenSDK.init(Context)");
    }
    return deviceId;
  }


  /**
   * @hide
   */
  public static void init(Context context) {
    // isInitialized turns true only after calibrationManager is assigned near the end of this
    // method. If an earlier step throws, a later call runs the whole setup again, because context
    // is set but some managers are not.
    if (isInitialized()) return;
    // Replaces the parameter too, so every later use in this method gets the application context
    // rather than a possibly short-lived caller context.
    ZaltarenSdk.context = context = context.getApplicationContext();
    ZaltarenSdk.deviceId = SdkUtils.getDeviceId(context);

    // Identifies the host app as label/package/versionName/versionCode
    String userAgent = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      String appLabel = packageManager.getApplicationLabel(
          packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
      String versionName = packageInfo.versionName;
      // Example: label "Café App", package com.example.app, versionName "1.2", versionCode 12
      // gives "Caf App/com.example.app/1.2/12". The regex drops any character that is not a
      // letter, digit, hyphen, slash, underscore, dot or space.
      userAgent = String.format("%s/%s/%s/%s", appLabel, context.getPackageName(), versionName,
          Integer.valueOf(packageInfo.versionCode)).replaceAll("[^A-Za-z0-9-/_. ]+", "");
    } catch (Exception e) {}
    // Left as the empty string when any package lookup above throws.
    ServiceLocator.appName = userAgent;

    // One HttpClient is shared by the request executor, the building downloader and the
    // Configuration, so they all use the same client object.
    HttpClient apiClient = new HttpClient();
    HttpRequestExecutor executor = new HttpRequestExecutor(apiClient);
    ClearableCache clearableCache = new ClearableCache(context);
    // Registers a DatabaseCache as a listener on the clearable cache.
    clearableCache.listeners.add(new DatabaseCache());
    DiskRepository diskRepository = new DiskRepository(clearableCache);
    BuildingDownloader buildingDownloader = new BuildingDownloader(
        context, apiClient, executor, clearableCache,
        new TaskManager(), new TaskManager());

    ServiceLocator.appContext = context;
    // Must be assigned before LocationUpdatesTask is built below, which receives this
    // single-thread pool; its work then runs one task at a time.
    ServiceLocator.executor = Executors.newFixedThreadPool(1);
    // Opens the database of the dashboard already set (ApiEndpoints.DASHBOARD, setDashboardURL),
    // without overriding it.
    ServiceLocator.initDatabase(ApiEndpoints.DASHBOARD.buildPath());
    ServiceLocator.contextHolder = new ContextHolder(context);
    ServiceLocator.broadcaster = new InternalBroadcaster(context);
    LocationUpdatesTask requestRunner = new LocationUpdatesTask(buildingDownloader, ServiceLocator.executor);
    ServiceLocator.cacheManager = new RealtimeLocationListener(requestRunner);
    ServiceLocator.cartographyManager = buildingDownloader;
    PermissionsChecker permissionsChecker = new PermissionsChecker(context);
    LogFormatter logFormatter = new LogFormatter();
    ServiceLocator.logStore = new LogStore(context, logFormatter);
    LogReader logReader = new LogReader(ServiceLocator.logStore, TimeProvider.INSTANCE);
    ServiceLocator.logUploader = new LogUploader(context, TimeProvider.INSTANCE, logReader);
    // getDeviceID does not throw here because context was assigned at the start of init.
    ServiceLocator.locationListener = new PositionBuffers(getDeviceID());
    ServiceLocator.positionManager = new LocationCache();
    // The fully qualified internal PositioningManager is a different class from the imported v1
    // PositioningManager passed to PositionRequestManager below.
    ServiceLocator.scanManager = new es.zaltaren.sdk.internal.PositioningManager(context, SdkSettings.instance,
        new ScannerManager(context, new WifiStateListener() {}));
    ServiceLocator.eventBus = new PositionRequestManager(
        context, buildingDownloader, SdkSettings.instance, permissionsChecker, new PositioningManager());

    SensorController deviceStateChecker = new SensorController(context);
    ItemList validator = new ItemList();
    // Four rules, added to the validator's list in this order, which is then handed to
    // InternalLocationManager.
    ListItem[] rules = {
        new LocationRequestValidator(),
        new BluetoothPermissionRule(permissionsChecker),
        new BluetoothScanPermission(permissionsChecker),
        new BleRequirementChecker()
    };
    validator.arrayList.addAll(Arrays.asList(rules));

    LegacyPositioningHelper broadcastHelper = new LegacyPositioningHelper();
    broadcastHelper.context = context;
    broadcastHelper.localBroadcaster = LocalBroadcastManager.getInstance(context);
    ScheduledTask updateNotifier = new ScheduledTask(broadcastHelper);
    // Reads eventBus and cacheManager from ServiceLocator, so both must be assigned above this
    // line.
    ServiceLocator.locationManager = new InternalLocationManager(ServiceLocator.eventBus,
        updateNotifier, ServiceLocator.cacheManager, deviceStateChecker, validator, context);
    ServiceLocator.diskRepository = diskRepository;
    ServiceLocator.clearableCache = clearableCache;
    ServiceLocator.cacheKeyStore = new LanguagePreferences(context);
    ConfigHolder.provider = new RemoteConfigProvider(buildingDownloader);
    ServiceLocator.sessionManager = new TokenAuthManager();
    ServiceLocator.appStateTracker = new AppStateTracker(context);

    StreamToStringReader responseParser = new StreamToStringReader();
    // Handler bound to the main looper, so work posted through it by the realtime connector runs
    // on the main thread.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    HttpCallState realtimeConnector = new HttpCallState(context, mainHandler, executor, responseParser);
    realtimeManager = new RealTimeManagerImpl(realtimeConnector);
    DataManager communicationManagerImpl =
        new DataManager(context, buildingDownloader, clearableCache);
    communicationManager = communicationManagerImpl;
    // The public field and ServiceLocator.locationManager refer to the same instance.
    locationManager = ServiceLocator.locationManager;
    directionsManager = new DirectionsManagerImpl(buildingDownloader);
    navigationManager = new NavigationManagerImpl();
    // configuration() throws until this assignment, so setUserPass and the credential lookup must
    // stay after it.
    configuration = new Configuration(buildingDownloader, apiClient, clearableCache);

    // Device model turned into an identifier by ZaltarenUtils, passed to the calibration manager
    // with the device id.
    String deviceModel = ZaltarenUtils.toIdentifier(Build.MODEL);
    // Readings are kept for 60 seconds
    CountItem<Beacon> beaconBuffer = new CountItem<>(new ArrayList<>(), 60000L);
    // Wi-Fi scan results use the same 60000 ms window as the beacon buffer.
    CountItem<ScanResult> wifiBuffer = new CountItem<>(new ArrayList<>(), 60000L);
    CalibrationLoader sensorReader = new CalibrationLoader(context);
    Handler handler = ServiceLocator.mainHandler;
    BuildingDownloader downloader = ServiceLocator.cartographyManager;
    CalibrationSaver sensorRecorder = new CalibrationSaver(sensorReader);
    CalibrationUploader calibrationUploader = new CalibrationUploader(downloader, handler);
    // Last of the fields that isInitialized checks. From here on a concurrent init call returns
    // early, even though credentials and login below are not yet set up.
    calibrationManager = new CalibrationManagerImpl(getDeviceID(), deviceModel, ServiceLocator.contextHolder,
        beaconBuffer, wifiBuffer, sensorReader, calibrationUploader, sensorRecorder,
        SensorState.instance, SdkSettings.instance);

    // The v1 data manager singleton is initialized with the context, then its downloader and
    // repository are injected while holding the class lock.
    ZaltarenDataManager zaltarenDataManager = ZaltarenDataManager.getZaltarenDataManager();
    zaltarenDataManager.initialize(context);
    synchronized (ZaltarenDataManager.class) {
      ZaltarenDataManager instance = ZaltarenDataManager.instance;
      instance.buildingDownloader = buildingDownloader;
      instance.diskRepository = diskRepository;
      new RepositoryListener(diskRepository);
    }
    synchronized (ZaltarenLogin.class) {
      // Written under the ZaltarenLogin class lock so the static downloader is assigned while that
      // lock is held.
      ZaltarenLogin.buildingDownloader = buildingDownloader;
    }
    // Stores single-space placeholders; the login check at the end of init treats an email of " "
    // as no account.
    configuration().setUserPass(" ", " ");
    // Read API KEY from meta data (manifest) if available and configure the default ApiConfig.
    ApiCredentials credentials = null;
    try {
      // Uses the GET_META_DATA flag, because metaData is only filled when that flag is requested.
      Context applicationContext = context.getApplicationContext();
      BaseBundle metaData = applicationContext.getPackageManager()
          .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
      if (metaData != null) {
        String apiUser = metaData.getString("es.zaltaren.sdk.API_USER");
        String apiKey = metaData.getString("es.zaltaren.sdk.API_KEY");
        // Both entries are required; if only one is present, no credentials are applied and the
        // placeholders set above stay.
        if (apiUser != null && apiKey != null) {
          // The middle constructor argument is passed as null; only user and apiKey are read back
          // below.
          credentials = new ApiCredentials(apiUser, null, apiKey);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {}
    if (credentials != null) {
      configuration.setApiKey(credentials.user, credentials.apiKey);
    }

    // Log in again with the stored credentials every time the SDK starts.
    String email = configuration.currentEmailAccount();
    if (email != null && !email.isEmpty() && !email.equals(" ")) {
      communicationManagerImpl.threadHandler.post(new LoginTask(communicationManagerImpl));
    }
  }

  /**
   * @return true if the SDK has been already initialized, false otherwise.
   */
  public static boolean isInitialized() {
    // Returns false on the first null manager; context is checked last, so a partly completed init
    // reports false.
    if (locationManager == null) {
      return false;
    }
    if (configuration == null) {
      return false;
    }
    if (calibrationManager == null) {
      return false;
    }
    if (communicationManager == null) {
      return false;
    }
    if (directionsManager == null) {
      return false;
    }
    if (navigationManager == null) {
      return false;
    }
    if (realtimeManager == null) {
      return false;
    }
    return context != null;
  }


  /**
   * @return true if the location manager has been mocked. False otherwise.
   */
  public static boolean isUsingSimulatedLocationManager() {
    // Reports only whether an override is set, not whether the SDK is initialized.
    return simulatedLocationManager != null;
  }


  /**
   * This static method can be used to get the location manager instance.
   *
   * @return Returns the LocationManager instance.
   */
  public static LocationManager locationManager() {
    // The override is read once into a local, so a concurrent reset between the check and the
    // return cannot yield null.
    LocationManager simLocationManager = simulatedLocationManager;
    if (simLocationManager == null) {
      // Without an override, the real manager must pass the initialization and credential checks.
      return requireComponent(locationManager, "LocationManager");
    }
    return simLocationManager;
  }


  /**
   * This method can be used to get the navigation manager instance.
   *
   * @return Returns the NavigationManager instance.
   */
  public static NavigationManager navigationManager() {
    return requireComponent(navigationManager, "NavigationManager");
  }


  /**
   * This static method set a LocationManager implementation that will be
   * used as the primary location provider until a new LocationManager is set.
   */
  public static void setSimulatedLocationManager(LocationManager other) {
    // Passing null removes the override, and locationManager() goes back to the instance built by
    // init.
    simulatedLocationManager = other;
  }


  /** @hide */
  public static String getVersion() {
    // The version is a fixed literal, so it is available before init runs.
    return "3.20.0";
  }


  /** @hide
   * For debugging purposes.
   */
  public static void setDebugOption(String key, String value) {
    // Stored as a string in the shared options map; a later put with the same key replaces the
    // earlier value.
    ServiceLocator.options.options.put(key, value);
  }

  /** @hide
   * For debugging purposes.
   */
  public static void setDebugOption(String key, boolean value) {
    // Booleans are stored as the strings "true" or "false" through the String overload.
    String sValue = String.valueOf(value);
    setDebugOption(key, sValue);
  }
}
