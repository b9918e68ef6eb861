/*
 * Runs one organization download and reports how it ends to a callback. run suspends on
 * RepositoryCoroutineScope.fetch, then calls onSuccess with null. On failure it calls onFailure
 * with the error carried by SdkException2, or with a generic error built from any other exception.
 */
package es.zaltaren.sdk.internal

import es.zaltaren.sdk.utils.Handler
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class OrganizationBuildingsDownloadAll(
    private val downloader: RepositoryCoroutineScope,
    private val organization: RequestNetworkOptions,
    private val callback: Handler<Any?>
) {
    suspend fun run() {
        try {
            suspendCoroutineUninterceptedOrReturn<Any?> { RepositoryCoroutineScope.fetch(downloader, organization, it) }
            callback.onSuccess(null)
        } catch (e: SdkException2) {
            e.printStackTrace()
            callback.onFailure(e.error)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailure(ErrorFactory.createGenericError(e))
        }
    }
}
