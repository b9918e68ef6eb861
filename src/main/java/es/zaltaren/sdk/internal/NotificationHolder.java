/*
 * Holds one Notification in a static field shared across the process; it is null until assigned.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;

public final class NotificationHolder {
    public static Notification notification;
}
