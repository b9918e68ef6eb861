package es.zaltaren.sdk.v1;

/**
 * Receives the outcome of {@link ZaltarenLogin#login}.
 */
@Deprecated
public interface ZaltarenLoginResponseHandler {

    /** The credentials were accepted. */
    void onLogin(ZaltarenDataManager dataManager);

    /** The server answered 401: wrong user or password. */
    void onWrongLogin();

    /** Any other failure, such as no connection. */
    void onConnectionError();
}
