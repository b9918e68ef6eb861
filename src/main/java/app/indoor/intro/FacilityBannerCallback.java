/*
 * Fills the indoor home's header and banner from a loaded FacilityDetail. The name and the image
 * URL are each applied only when non-empty, so a null or blank field leaves whatever the view
 * already shows. The image is loaded through FrescoImageHelper with an ImageAspectRatioListener
 * holding the fragment, which receives the loaded image.
 */
package app.indoor.intro;

import android.text.TextUtils;

import app.api.model.FacilityDetail;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import jp.co.bralavel.app.pinnar.map.newindoor.IndoorIntroMainActivity;

/**
 * First part of the indoor home's facility result: the facility's name goes to the header and its
 * image to the banner, which takes the image's proportions once it has loaded.
 */
public final class FacilityBannerCallback implements IndoorIntroMainActivity.Callback<FacilityDetail> {

    public final IndoorIntroMainFragment fragment;
    public final IndoorIntroMainActivity activity;

    public FacilityBannerCallback(IndoorIntroMainFragment fragment, IndoorIntroMainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(FacilityDetail detail) {
        // The page may have gone while the detail was loading.
        if (fragment.binding == null || detail == null) return;
        if (!TextUtils.isEmpty(detail.facilityName)) {
            fragment.binding.headerView.setText(detail.facilityName);
        }
        if (!TextUtils.isEmpty(detail.imgUrl)) {
            FrescoImageHelper.setUriImage(fragment.binding.backgroundImage, detail.imgUrl, null,
                    new ImageAspectRatioListener(fragment));
        }
    }
}
