/*
 * On a successful login it ignores the token and fetches the organization theme with the session
 * held in the downloader's HTTP credentials, passing the result to themeHandler. Failures go
 * through the parent's forwarding.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Runs after the login that opens a session: fetches the theme of the session's organization.
 * A failed login goes to the failure handler.
 */
public class ThemeFetchHandler extends ForwardingHandler<Object> {
    public final BuildingDownloader downloader;
    public final Handler themeHandler;

    public ThemeFetchHandler(BuildingDownloader downloader, Handler failureHandler, Handler themeHandler) {
        super(failureHandler);
        this.downloader = downloader;
        this.themeHandler = themeHandler;
    }

    @Override
    public void onSuccess(Object token) {
        // The session is read when this runs, so the login must already have stored it.
        downloader.fetchOrganizationTheme(themeHandler, downloader.httpClient.credentials.session);
    }
}
