package es.zaltaren.sdk.internal;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {

    public final Map<String, String> headers;

    public HeadersInterceptor() {
        // Headers are built once per interceptor, so values that change later are not picked up by
        // this instance.
        headers = ZaltarenUtils.buildHeaders();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder builder = original.newBuilder();
        // Each header is set on a copy of the request, so the original request given by the chain
        // is left untouched.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        return chain.proceed(builder.build());
    }

}
