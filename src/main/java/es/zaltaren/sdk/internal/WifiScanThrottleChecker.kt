/*
 * Decides whether a Wi-Fi scan may run, based on the Android version, the system's scan-throttle
 * setting and a caller flag. canScan combines small checks that all go through the private
 * ScanThrottleHelper, which maps the version to a ScanThrottleState.
 */
package es.zaltaren.sdk.internal

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build

internal object WifiScanThrottleChecker {

    /**
     * Below API 28 this gives false, and on API 28 it gives true. On API 29 it gives the inverse
     * of isScanThrottleEnabled. On API 30 and up it is true only when WifiManager reports
     * throttling enabled, whatever the flag. The throttle state is read twice per call.
     */
    fun canScan(context: Context, isScanThrottleEnabled: Boolean): Boolean {
        return !(!isActivated(context) && isDeactivatedByDefault(isScanThrottleEnabled)) &&
                isAndroidPOrLater() &&
                !isDeactivated(context)
    }

    private fun isActivated(context: Context): Boolean {
        return helper.getThrottleState(
            context,
        ) == ScanThrottleState.ACTIVATED
    }

    private fun isDeactivatedByDefault(isScanThrottleEnabled: Boolean): Boolean {
        // This reduces to isAfterAndroidP() && isScanThrottleEnabled.
        return helper.isAfterAndroidP() && (!helper.isAfterAndroidP() || isScanThrottleEnabled)
    }

    private fun isAndroidPOrLater(): Boolean {
        return helper.isAndroidPOrLater()
    }

    private fun isDeactivated(context: Context): Boolean {
        return helper.getThrottleState(context) == ScanThrottleState.DEACTIVATED
    }

    private val helper: ScanThrottleHelper = ScanThrottleHelper()

    private class ScanThrottleHelper {
        // API 29 matches no branch with a known state, so it yields UNKNOWN, which counts as
        // neither activated nor deactivated.
        fun getThrottleState(context: Context): ScanThrottleState {
            return when {
                !isAndroidPOrLater() -> ScanThrottleState.DEACTIVATED
                isAndroidPOrLater() && !isAfterAndroidP() -> ScanThrottleState.ACTIVATED
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    val wifiMgr =
                        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    if (wifiMgr.isScanThrottleEnabled)
                        ScanThrottleState.ACTIVATED
                    else
                        ScanThrottleState.DEACTIVATED
                }
                else -> ScanThrottleState.UNKNOWN
            }
        }

        fun isAndroidPOrLater(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        }

        fun isAfterAndroidP(): Boolean {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
        }
    }

    enum class ScanThrottleState {
        ACTIVATED, DEACTIVATED, UNKNOWN
    }
}
