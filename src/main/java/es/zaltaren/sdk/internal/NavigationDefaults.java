/*
 * Exposes the compat default callback bodies through ListenerBridge, which inherits the static
 * methods and adds nothing.
 */
package es.zaltaren.sdk.internal;

/**
 * The same default callback bodies as {@link NavigationListenerCompat.DefaultImpls}, under the
 * name the navigation session uses.
 */
public final class NavigationDefaults {

    private NavigationDefaults() {
    }

    public static final class ListenerBridge extends NavigationListenerCompat.DefaultImpls {
    }
}
