/*
 * Checks an HttpRequest, sends it through the client and hands the string response to the
 * request's callback as a byte stream, and also writes it to a destination file when one is set.
 * execute checks the context, then calls validate, which throws IllegalArgumentException on any
 * broken rule, so nothing is sent for a bad request. It then picks a client call by method: GET
 * goes through postForm, POST and PUT through sendRequest. Each call gets only the String-valued
 * parameters that extractStringParams keeps. Client failures reach only the request's callback.
 */
package es.zaltaren.sdk.communication;

import android.content.Context;

import es.zaltaren.sdk.internal.HttpClient;
import es.zaltaren.sdk.internal.NetworkCallbacks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Sends an HttpRequest through the HttpClient after checking it, and hands the response to the
 * request's callback as a stream.
 */
public class HttpRequestExecutor {

    /**
     * The only method names validate accepts; execute has one branch per entry, so a name added
     * here without a matching branch passes validation and sends nothing.
     */
    public static final Collection<String> ALLOWED_METHODS = new HashSet<>(Arrays.asList("GET", "POST", "PUT"));
    public final HttpClient client;

    public HttpRequestExecutor(HttpClient client) {
        this.client = client;
    }

    /**
     * Keeps only entries whose value is a String and drops File, File[], null and any other type;
     * e.g. {a:"x", f:File, n:null} yields {a:"x"}. It iterates the map directly, so a null map
     * throws NullPointerException.
     */
    public final Map<String, String> extractStringParams(Map<String, Object> requestParams) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> param : requestParams.entrySet()) {
            if (param.getValue() instanceof String) {
                result.put(param.getKey(), (String) param.getValue());
            }
        }
        return result;
    }

    public final void execute(Context context, final HttpRequest request) {
        // The context is only checked and never passed on; a context whose application context is
        // null is refused as well.
        if (context == null) throw new IllegalArgumentException("context was null");
        if (context.getApplicationContext() == null) {
            throw new IllegalArgumentException("context.getApplicationContext was null");
        }
        // validate runs before the callback is built or the client is called, so an invalid
        // request throws in the caller's thread and no callback fires.
        validate(request);
        // Adapts the client's string result to the request's stream-based callback; it captures
        // request, which is why that parameter is final.
        NetworkCallbacks.StringCallback httpStringCallback = new NetworkCallbacks.StringCallback() {
            @Override
            public void onSuccess(String result) {
                String string = result;
                // Encodes the response with the platform's default charset into an in-memory
                // stream; the same stream object goes to the callback first and then to
                // copyAndClose.
                InputStream inputStream = new ByteArrayInputStream(string.getBytes());
                // The callback and the destination file are each optional; with neither set, the
                // response is dropped.
                if (request.callback != null) {
                    request.callback.onSuccess(inputStream);
                }
                if (request.responseDestinationFile != null) {
                    copyAndClose(inputStream, request.responseDestinationFile);
                }
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // Only the callback hears about failures; the destination file is left untouched.
                if (request.callback != null) {
                    request.callback.onFailure(error);
                }
            }
        };
        // Exact, case-sensitive comparisons that match ALLOWED_METHODS; the GET branch passes no
        // body or content type.
        if ("GET".equals(request.method)) {
            client.postForm(request.getAbsoluteUrl(), request.customHeaders, extractStringParams(request.requestParams),
                    httpStringCallback);
        } else if ("POST".equals(request.method)) {
            // POST and PUT share one call shape and differ only in the method string; body and
            // params are both forwarded, and validate has already ensured that they are not both
            // non-empty.
            client.sendRequest("POST", request.getAbsoluteUrl(), request.body, request.contentType,
                    request.customHeaders, extractStringParams(request.requestParams), httpStringCallback);
        } else if ("PUT".equals(request.method)) {
            client.sendRequest("PUT", request.getAbsoluteUrl(), request.body, request.contentType,
                    request.customHeaders, extractStringParams(request.requestParams), httpStringCallback);
        }
    }

    /**
     * Streams the data into destinationFile in 1024-byte chunks, replacing any earlier contents;
     * read returns -1 at the end, which stops the loop. Any exception, such as an unwritable path,
     * is printed and swallowed, so execute's caller is never told of a failed copy.
     */
    private void copyAndClose(InputStream inputStream, File destinationFile) {
        try {
            OutputStream outputStream = new FileOutputStream(destinationFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalArgumentException at the first broken rule and returns normally otherwise. The
     * checks run in this order: null request, empty url, unknown method, missing files in
     * requestParams, then the body, params and header combinations.
     */
    public final void validate(HttpRequest request) {
        if (request == null) throw new IllegalArgumentException("request was null");
        // An empty url is refused, while a null url throws NullPointerException from isEmpty.
        if (request.url.isEmpty()) throw new IllegalArgumentException("request.url was empty");
        if (!ALLOWED_METHODS.contains(request.method)) {
            throw new IllegalArgumentException("request.method is not a es.zaltaren.sdk.Repository.HttpMethod valid: "
                    + request.method);
        }
        boolean isPost = "POST".equals(request.method);
        boolean isPut = "PUT".equals(request.method);
        // Null and empty count the same for body, params and headers, so an empty body alongside
        // params passes the POST and PUT rules below.
        boolean hasBody = request.body != null && !request.body.isEmpty();
        boolean hasRequestParams = request.requestParams != null && !request.requestParams.isEmpty();
        boolean hasCustomHeaders = request.customHeaders != null && !request.customHeaders.isEmpty();
        // null values in requestParams are skipped
        for (Map.Entry<String, Object> entry : request.requestParams.entrySet()) {
            Object reqParam = entry.getValue();
            if (reqParam == null) continue;
            // Check that {File} parameters point to actual files.
            if (reqParam instanceof File && !((File) reqParam).exists()) {
                throw new IllegalArgumentException(
                        "File in request.requestParams with key " + entry.getKey() + " didn't exist.");
            }
            // Check same for every File inside File array.
            if (reqParam instanceof File[]) {
                // A null slot counts as a missing file here, unlike a null map value; the message
                // gives its index, e.g. position 1 for {f: [a, null]}.
                for (int i = 0; i < ((File[]) reqParam).length; i++) {
                    File file = ((File[]) reqParam)[i];
                    if (file == null || !file.exists()) {
                        throw new IllegalArgumentException("File at " + i + " position,  in request.requestParams with key "
                                + entry.getKey() + ", didn't exist.");
                    }
                }
            }
        }
        // POST and PUT accept a body or params but not both; GET is not checked here.
        if (isPost && hasBody && hasRequestParams) {
            throw new IllegalArgumentException(
                    "both request.body and request.requestParams was provided to a POST request. Provide just one of them.");
        }
        if (isPut && hasBody && hasRequestParams) {
            throw new IllegalArgumentException(
                    "both request.body and request.requestParams was provided to a PUT request. Provide just one of them");
        }
        // Applies only to a PUT without a body: params and custom headers together are refused.
        // E.g. a PUT with params {a:"x"} and header {h:"v"} throws, while the same POST passes.
        if (isPut && !hasBody && hasRequestParams && hasCustomHeaders) {
            throw new IllegalArgumentException(
                    "both request.customHeaders and request.requestParams was provided to a PUT request. Provide just one of them.");
        }
    }

}
