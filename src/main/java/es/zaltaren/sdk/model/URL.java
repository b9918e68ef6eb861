package es.zaltaren.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.ApiEndpoints;

import java.net.MalformedURLException;

/**
 * Data class defining a URL. A URL can be adapted to the environment used.
 */
final public class URL implements Parcelable {

    static final public URL EMPTY = new URL("");

    public String cachedBase;

    public java.net.URL cachedUrl;

    public final String value;

    public final boolean absolute;

    public String[] segments;

    /**
     * Build URL using a relative or absolute path. If a relative path is provided it will be used
     * along other URLs defined for the environment.
     *
     * @param value absolute or relative URL
     */
    public URL(String value) {
        // A null value becomes "", so value is never null.
        this.value = value == null ? "" : value;
        // Only a leading "/" marks a relative path; anything else, including "" and "host/x",
        // counts as absolute.
        this.absolute = !this.value.startsWith("/");
    }

    public String getValue() {
        return value;
    }

    /**
     * @return true if this is an absolute URL
     */
    public boolean isAbsolute() {
        return absolute;
    }

    /**
     * @return true if this is a relative URL
     */
    public boolean isRelative() {
        return   !absolute;
    }

    /**
     * @return host name or local path
     * @throws MalformedURLException if cannot extract a valid host from the URL
     */
    public String host() throws MalformedURLException {
        return asURL().getHost();
    }

    /**
     * @return protocol used to access the resource given.
     * @throws MalformedURLException if the protocol could not be extracted
     */
    public String protocol() throws MalformedURLException {
        return asURL().getProtocol();
    }

    /**
     * @return port to access the resource, or the protocol's default port if no port is given.
     * @throws MalformedURLException if the port could not be extracted.
     */
    public int port() throws MalformedURLException {
        final int rawPort = asURL().getPort();
        return (rawPort == -1) ? asURL().getDefaultPort() : rawPort;
    }

    /**
     * @return path to access the resource.
     * @throws MalformedURLException if the path could not be extracted.
     */
    public String path() throws MalformedURLException {
        final String rawPath = asURL().getPath();
        return (rawPath == null) ? "" : rawPath;
    }

    /**
     * @return string representing this value.
     */
    public String asStringURL() {
        if (isAbsolute()){
           return value;
        } else {
            return ApiEndpoints.DASHBOARD.resolve(value);
        }
    }

    /**
     * Builds a {@link URL} with this value as a normalized String
     *
     * @return a {@link java.net.URL} normalized object
     * @throws MalformedURLException if URL is not valid even when checked against zaltaren API.
     */
    public java.net.URL asURL() throws MalformedURLException {
        // A cached relative URL becomes stale once the dashboard base changes, so it is dropped
        // and rebuilt.
        if (cachedUrl != null && isRelative()) {
            final boolean isOutdated = cachedBase != null
                    && isRelative()
                    && !ApiEndpoints.DASHBOARD.buildPath().equals(cachedBase);
            if (isOutdated) cachedUrl = null;
        }
        if (cachedUrl == null) {
            final String baseUrl = ApiEndpoints.DASHBOARD.buildPath();
            // A relative value is resolved against the current dashboard base, and that base is
            // remembered for the staleness check.
            cachedUrl = absolute ? new java.net.URL(value) : new java.net.URL(new java.net.URL(baseUrl), value);
            cachedBase = baseUrl;
        }
        return cachedUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        URL that = (URL) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        return "URL{" + "value='" + value + '\'' + ", isAbsolute=" + absolute + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeByte((byte) (this.absolute ? 1 : 0));
    }

    public URL(Parcel in) {
        // The absolute flag is read back from the parcel, not derived again from the value.
        this.value = in.readString();
        this.absolute = in.readByte() != 0;
    }

    public String getLastTerm() {
        if (segments == null) {
            // Split is computed once and cached. For "a/b/" the trailing empty piece is dropped,
            // giving "b"; for "" the result is "".
            this.segments = value.split("/");
        }
        return this.segments.length == 0 ? "" : this.segments[this.segments.length-1];
    }

    public static final Creator<URL> CREATOR = new Creator<URL>() {
        @Override
        public URL createFromParcel(Parcel source) {
            return new URL(source);
        }

        @Override
        public URL[] newArray(int size) {
            return new URL[size];
        }
    };
}
