package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.internal.http.HttpRequest;
import es.zaltaren.sdk.internal.http.HttpResponse;
import es.zaltaren.sdk.internal.http.Interceptor;

import java.util.Map;

public class HeadersInterceptor implements Interceptor {

    public final Map<String, String> headers;

    public HeadersInterceptor() {
        // Headers are built once per interceptor, so values that change later are not picked up by
        // this instance.
        headers = ZaltarenUtils.buildHeaders();
    }

    @Override
    public HttpResponse intercept(Chain chain) {
        HttpRequest original = chain.request();

        // Request customization: add request headers
        HttpRequest.Builder builder = new HttpRequest.Builder(original);
        // Each header is set on a copy of the request, so the original request given by the chain
        // is left untouched.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        return chain.proceed(builder.build());
    }

}
