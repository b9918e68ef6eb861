/*
 * Turns the outcome of a remote configuration fetch into a final location request for the
 * consumer. On success, data is cast to a list of RemoteConfigurationValue, so null or any other
 * type makes the cast throw. That list supplies the request, outdoor options and route adjustment,
 * which mergeLocalConfig then combines with the local request.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.error.Error
import es.zaltaren.sdk.location.LocationRequest
import es.zaltaren.sdk.utils.Handler

internal class LocationRequestCallback (
    val callback: LocationConfigMapper.LocationConsumer,
    val request: LocationRequest
) : Handler<Any> {
  override fun onSuccess(data: Any?) {
      val remoteConfigurationValue = data as List<RemoteConfigurationValue>
    callback.accept(LocationConfigMapper.mergeLocalConfig(
      LocationConfigMapper.buildLocationRequest(remoteConfigurationValue),
      LocationConfigMapper.buildOutdoorLocationOptions(remoteConfigurationValue),
      LocationConfigMapper.buildRouteAdjustment(remoteConfigurationValue),
      request,
    ))
  }

  /**
   * A failed fetch falls back to an empty list, so the consumer still gets one merged result.
   */
  override fun onFailure(error: Error) {
    val remoteConfigurationValues = ArrayList<RemoteConfigurationValue>()
    callback.accept(LocationConfigMapper.mergeLocalConfig(
      LocationConfigMapper.buildLocationRequest(remoteConfigurationValues),
      LocationConfigMapper.buildOutdoorLocationOptions(remoteConfigurationValues),
      LocationConfigMapper.buildRouteAdjustment(remoteConfigurationValues),
      request,
    ))
  }
}
