/*
 * Coroutine body that replaces the stored access points of one building. It deletes that
 * building's rows through the manager's DAO. It then builds one key per BLE entry tagged "ble" and
 * one per Wi-Fi entry tagged "wifi", each keyed by the building id as a string, and inserts them
 * in one batch. Afterwards it reads the whole table back only to log its size. The body has no
 * suspension points, so invokeSuspend runs straight through. create and invoke each make a fresh
 * instance with the same manager and summary.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

@kotlin.coroutines.jvm.internal.DebugMetadata(
   c = "es.zaltaren.sdk.internal.model.BuildingApsDbManager$insert$2",
   f = "BuildingApsDbManager.kt",
   l = {},
   m = "invokeSuspend"
)
public final class InsertApsSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

   public final ModelApsRepository manager;
   public final BuildingModelSummary buildingAPs;


   public InsertApsSuspendLambda(ModelApsRepository manager, BuildingModelSummary buildingAPs, kotlin.coroutines.Continuation<? super InsertApsSuspendLambda> continuation) {
      // Arity 2 matches the two arguments invoke takes: the scope and the continuation.
      super(2, (kotlin.coroutines.Continuation) continuation);
      this.manager = manager;
      this.buildingAPs = buildingAPs;
   }

   @Override
   public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
      return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new InsertApsSuspendLambda(this.manager, this.buildingAPs, (kotlin.coroutines.Continuation) completion);
   }

   @Override
   public Object invoke(Object value, Object completion) {
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) value;
      kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
      return new InsertApsSuspendLambda(this.manager, this.buildingAPs, continuation).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

      // A failure passed in as the resume result is rethrown before any database work.
      kotlin.ResultKt.throwOnFailure(result);
      // Deleting first means the table ends up holding only the current lists, not a merge with
      // older rows.
      this.manager.modelApsDao.deleteBuilding(String.valueOf(this.buildingAPs.getBuildingId()));
      BuildingModelSummary summary = this.buildingAPs;
      ArrayList allAPs = new ArrayList<>();
      String buildingId = String.valueOf(summary.getBuildingId());
      Iterable bleList = summary.getBleList();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bleList, "buildingAPs.bleList");
      // Initial capacity is the list size when bleList is a Collection, otherwise 10.
      ArrayList bleAps = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(bleList, 10));

      for (IdentifierFilter ap : (Iterable<IdentifierFilter>) bleList) {
         bleAps.add(new ApModelKey(buildingId, "ble", ap.getIdentifier()));
      }

      allAPs.addAll(bleAps);
      Iterable wifiList = summary.getWifiList();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(wifiList, "buildingAPs.wifiList");
      ArrayList wifiAps = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(wifiList, 10));

      for (IdentifierFilter ap : (Iterable<IdentifierFilter>) wifiList) {
         wifiAps.add(new ApModelKey(buildingId, "wifi", ap.getIdentifier()));
      }

      allAPs.addAll(wifiAps);
      EventTelemetry.logEvent("Inserting aps for building " + this.buildingAPs.getBuildingId() + " - " + allAPs.size(), "time_measurement");
      this.manager.modelApsDao.insertAll(allAPs);
      // Loads every row only to count them for telemetry.
      int count = this.manager.modelApsDao.getAll().size();
      EventTelemetry.logEvent(kotlin.jvm.internal.Intrinsics.stringPlus("ModelAps table size: ", new Integer(count)), "time_measurement");
      return kotlin.Unit.INSTANCE;
   }
}
