package es.zaltaren.sdk.internal;

/**
 * Represents the status of a data read from persistence in database.
 * Provides data representation in a generic type to the caller.
 */
public final class DbResponse<T> {

    /**
     * Data result. Could be null.
     */
    public final T data;
    /**
     * Signals whether query returned data or not.
     */
    public boolean hasData;

    public DbResponse(T data, boolean hasData) {
        this.data = data;
        this.hasData = hasData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DbResponse)) {
            return false;
        }
        DbResponse other = (DbResponse) o;
        // Two responses are equal only when data matches and hasData matches.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(data, other.data)) {
            return false;
        }
        return hasData == other.hasData;
    }

    @Override
    public int hashCode() {
        T data = this.data;
        int result = (data == null ? 0 : data.hashCode()) * 31;
        int flag = this.hasData ? 1 : 0;
        // Adds 1 when hasData is true and 0 otherwise; for null data with hasData true the hash is
        // 1.
        return result + (flag != 0 ? 1 : flag);
    }

    @Override
    public String toString() {
        return "DBResponse(data=" + data + ", hasData=" + hasData + ")";
    }

}
