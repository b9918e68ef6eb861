/*
 * Runs the shared response parsing, then copies "bannerUrl" from the optional "info" object into
 * the banner. copy and clone add no field copying of their own.
 */
package app.api.model;

import app.util2.JsonUtils;

import org.json.JSONObject;

public final class BannerResponse extends BaseResponse {

    public final BannerInfo banner = new BannerInfo();

    public BannerResponse(JSONObject jsonObj) {
        super(jsonObj);

        // A missing or non-object "info" leaves bannerUrl at its empty default.
        JSONObject bannerObj = jsonObj.optJSONObject("info");
        if (bannerObj != null) {
            banner.bannerUrl = JsonUtils.getString("bannerUrl", bannerObj);
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        return (BannerResponse) super.copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
