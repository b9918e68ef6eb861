/*
 * Static factories for route-domain SdkErrors; each fills a fresh SdkErrorBuilder with a fixed
 * code and message, then builds the error from it.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;

public class RouteErrors {
    public static SdkError buildingInfoError(Error error) {
        SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
        builder.code = 3011;
        builder.message = "Building information couldn't be obtained.";
        builder.domain = Error.Domain.ROUTE;
        // Only this error carries a cause, stored in the extras under the key INTERNAL_ERROR so
        // the underlying error travels with it.
        builder.extras.putParcelable("INTERNAL_ERROR", error);
        return new SdkError(builder);
    }

    /**
     * Codes 3021 and 3022 carry no cause; the caller gets the code, message and domain only.
     */
    public static SdkError noRouteError() {
        SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
        builder.code = 3021;
        builder.message = "There is no route that satisfies the provided restrictions";
        builder.domain = Error.Domain.ROUTE;
        return new SdkError(builder);
    }

    /**
     * The destination POI of the request is not among the building's POIs.
     */
    public static SdkError poiNotFound() {
        SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
        builder.code = 3022;
        builder.message = "The destination POI was not found in the building";
        builder.domain = Error.Domain.ROUTE;
        return new SdkError(builder);
    }
}
