// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads.LoadAdError), which is
// not served from Maven Central: the code and message of a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError {
    /** No ad was available for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    /**
     * The library's constructor also takes a domain, a cause and response info.
     */
    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
