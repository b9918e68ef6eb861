/*
 * Holds a single banner image URL, which is empty until a response parser sets it. The shallow
 * clone is enough because the only field is a String.
 */
package app.api.model;

import java.io.Serializable;

public final class BannerInfo implements Cloneable, Serializable {

    public String bannerUrl = "";

    /**
     * Cloneable
     */
    @Override
    public final Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new AssertionError();
        }
        return (BannerInfo) object;
    }

}
