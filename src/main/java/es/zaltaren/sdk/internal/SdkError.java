/*
 * Parcelable error value made of a domain, a code, a message and a Bundle of extras. It is built
 * empty, from an SdkErrorBuilder, or from a Parcel. Equality and hashing use the domain, code and
 * message but ignore the extras.
 */
package es.zaltaren.sdk.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SdkError implements es.zaltaren.sdk.error.Error {

    public es.zaltaren.sdk.error.Error.Domain domain;
    public int code;
    public String message = "";
    public Bundle extras = Bundle.EMPTY;

    public SdkError(){
    }

    /**
     * Copies the builder's fields as they stand: the builder's message is null unless set, while
     * its extras start as a new Bundle.
     */
    public SdkError(SdkErrorBuilder sdkErrorBuilder){
        domain = SdkErrorBuilder.domainOf(sdkErrorBuilder);
        code = SdkErrorBuilder.codeOf(sdkErrorBuilder);
        message = SdkErrorBuilder.messageOf(sdkErrorBuilder);
        extras = SdkErrorBuilder.extrasOf(sdkErrorBuilder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // A null domain is written as -1, otherwise as its ordinal, so reordering the Domain
        // constants changes how existing parcels are read. The write order must match the read
        // order in the Parcel constructor.
        dest.writeInt(this.domain == null ? -1 : this.domain.ordinal());
        dest.writeString(this.message);
        dest.writeBundle(this.extras);
    }

    public SdkError(Parcel in) {
        this.code = in.readInt();
        int tmpDomain = in.readInt();
        // Reads in the same order as writeToParcel: code, domain, message, bundle; -1 restores a
        // null domain.
        this.domain = tmpDomain == -1 ? null : Domain.values()[tmpDomain];
        this.message = in.readString();
        this.extras = in.readBundle();
    }

    public static final Parcelable.Creator<SdkError> CREATOR = new Parcelable.Creator<SdkError>() {
        public SdkError createFromParcel(Parcel source) {
            return new SdkError(source);
        }

        public SdkError[] newArray(int size) {
            return new SdkError[size];
        }
    };

    /**
     * @see es.zaltaren.sdk.error.Error#getCode()
     */
    @Override
    public final int getCode() {
        return this.code;
    }
    
    /**
     * @see es.zaltaren.sdk.error.Error#getDomain()
     */
    @Override
    public final Domain getDomain() {
        return this.domain;
    }
    
    /**
     * @see es.zaltaren.sdk.error.Error#getExtras()
     */
    @Override
    public final Bundle getExtras() {
        return this.extras;
    }
    
    /**
     * @see es.zaltaren.sdk.error.Error#getMessage()
     */
    @Override
    public final String getMessage() {
        return this.message;
    }
    
    @Override
    public String toString() {
        return "Error{" +
                "domain=" + domain +
                ", code=" + code +
                ", description='" + message + '\'' +
                ", properties=" + extras +
                '}';
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Because getClass() must match, a subclass instance is never equal to a plain SdkError.
        if (obj == null || getClass() != obj.getClass()) return false;
        return code == ((SdkError) obj).code
                && ((SdkError)obj).domain == domain
                && (Objects.equals(message, ((SdkError)obj).message));
    }
    
    @Override
    public int hashCode() {
        // Null domain and null message each contribute 0, consistent with equals treating them as
        // comparable values.
        int result = domain != null ? domain.hashCode() : 0;
        result = 31 * result + code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    /**
     * Its fields are set directly and read through the static accessors by the
     * SdkError(SdkErrorBuilder) constructor.
     */
    public static class SdkErrorBuilder {

        public Domain domain;
        public int code;
        public String message;
        public Bundle extras = new Bundle();

        public static es.zaltaren.sdk.error.Error.Domain domainOf(SdkErrorBuilder builder){
            return builder.domain;
        }

        public static int codeOf(SdkErrorBuilder builder){
            return builder.code;
        }

        public static String messageOf(SdkErrorBuilder builder){
            return builder.message;
        }

        public static Bundle extrasOf(SdkErrorBuilder builder){
            return builder.extras;
        }

    }
}
