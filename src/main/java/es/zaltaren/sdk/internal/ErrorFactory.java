/*
 * Creates the SDK's SdkError values. Every factory except locationError starts from a builder in
 * the COMMUNICATION domain, then sets a code, a message and, for some, extras. The aliases
 * delegate to the base factories, so the same kind of failure always gets the same code and
 * message.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

import java.io.IOException;

public class ErrorFactory {

    /**
     * Returns a builder with only the domain set; callers fill in the code and message.
     */
    public static SdkError.SdkErrorBuilder createCommunicationError() {
        SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
        builder.domain = Error.Domain.COMMUNICATION;
        return builder;
    }

    /**
     * Code 4012 with a fixed message; the exception's own message is kept under DETAILED_MESSAGE.
     */
    public static SdkError createUnreadableJsonError(Exception exception) {
        SdkError.SdkErrorBuilder builder = createCommunicationError();
        builder.code = 4012;
        builder.message = "Server returned an unreadable JSON.";
        builder.extras.putString("DETAILED_MESSAGE", exception.getMessage());
        return new SdkError(builder);
    }

    /**
     * The HTTP status passes through as the error code, e.g. 404 becomes code 404, with the
     * request method and URL kept as extras.
     */
    public static SdkError createHttpError(int code, String server, String method, String message) {
        SdkError.SdkErrorBuilder builder = createCommunicationError();
        builder.code = code;
        builder.message = message;
        builder.extras.putString("METHOD", method);
        builder.extras.putString("URL", server);
        return new SdkError(builder);
    }

    public static SdkError createConnectionError() {
        SdkError.SdkErrorBuilder builder = createCommunicationError();
        builder.code = 3001;
        builder.message = "Connection error. Check the Internet connection";
        return new SdkError(builder);
    }

    /**
     * Code 1 carrying the exception's message, which may be null.
     */
    public static SdkError createGenericError(Exception e) {
        SdkError.SdkErrorBuilder builder = createCommunicationError();
        builder.code = 1;
        builder.message = e.getMessage();
        return new SdkError(builder);
    }

    /**
     * I/O failures get code 0, which is separate from the code 3001 connection error.
     */
    public static SdkError createIoError(IOException e) {
        SdkError.SdkErrorBuilder builder = createCommunicationError();
        builder.code = 0;
        builder.message = e.getMessage();
        return new SdkError(builder);
    }

    public static SdkError createInvalidCredentialsError(String server) {
        SdkError.SdkErrorBuilder builder = createCommunicationError();
        builder.code = 401;
        builder.message = "User credentials are invalid";
        // A null server value is stored as an empty string.
        builder.extras.putString("DETAILED_MESSAGE", server == null? "": server);
        return new SdkError(builder);
    }

    public static SdkError.SdkErrorBuilder create() {
        return createCommunicationError();
    }

    public static SdkError fromException(Exception e) {
        return createGenericError(e);
    }

    /**
     * Same code 1 as createGenericError, but with a message from the caller.
     */
    public static SdkError fromMessage(String message) {
        SdkError.SdkErrorBuilder builder = createCommunicationError();
        builder.code = 1;
        builder.message = message;
        return new SdkError(builder);
    }

    public static SdkError fromParseException(Exception e) {
        return createUnreadableJsonError(e);
    }

    public static SdkError parseError(Exception e) {
        return createUnreadableJsonError(e);
    }

    public static SdkError noConnectionError() {
        return createConnectionError();
    }

    public static SdkError noInternet() {
        return createConnectionError();
    }

    public static SdkError networkUnavailable() {
        return createConnectionError();
    }

    /**
     * An error in the LOCATION domain with the given code, such as 8001 for a missing permission.
     */
    public static SdkError locationError(int code, String message) {
        // Builds its own builder because the LOCATION domain differs from the communication
        // default.
        SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
        builder.domain = Error.Domain.LOCATION;
        builder.code = code;
        builder.message = message;
        return new SdkError(builder);
    }
}
