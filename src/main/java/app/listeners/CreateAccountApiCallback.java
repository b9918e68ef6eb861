/*
 * Receives the country-list API result for the account creation screen. On error it hides loading
 * and shows the response's message. On success it reveals the country section and fills the
 * activity's parallel name and ID arrays.
 */
package app.listeners;

import android.view.View;

import app.api.model.BaseResponse;
import app.api.model.Country;
import app.api.model.CountryList;

import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class CreateAccountApiCallback implements PinnarApiHelper.ApiCallback {

    public final CreateAccountActivity activity;

    public CreateAccountApiCallback(CreateAccountActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onError(BaseResponse errorResponse) {
        CreateAccountActivity owner = this.activity;
        owner.hideLoading();
        owner.showErrorMessage(errorResponse.getErrorMessage(owner));
    }

    @Override
    public final void onSuccess(Object responseObj) {
        // The cast assumes the success object is a CountryList.
        CountryList response = (CountryList) responseObj;
        CreateAccountActivity owner = this.activity;
        owner.hideLoading();
        View countryLayout = owner.countryLayout;
        int i = 0;
        // 0 is View.VISIBLE, so the section is shown even when the list is empty; in that case
        // both arrays have length zero.
        countryLayout.setVisibility(0);
        String[] countryNames = new String[response.countries.size()];
        // Names and IDs are filled in the same order, so countryNames[i] and countryIds[i]
        // describe the same country; with three countries, both arrays use indices 0 to 2.
        for (int i2 = 0; i2 < response.countries.size(); i2++) {
            countryNames[i2] = ((Country) response.countries.get(i2)).countryName;
        }
        owner.countryNames = countryNames;
        String[] countryIds = new String[response.countries.size()];
        while (i < response.countries.size()) {
            countryIds[i] = ((Country) response.countries.get(i)).countryId;
            i++;
        }
        owner.countryIds = countryIds;
    }
}
