/*
 * Response wrapper that fills countries from the "countries" JSON array after BaseResponse parses
 * the common body fields.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CountryList extends BaseResponse {

    public ArrayList countries = new ArrayList();

    public CountryList(JSONObject json) {
        super(json);
        // An absent array gives an empty list; non-object entries are skipped.
        JSONArray countryArray = json.optJSONArray("countries");
        if (countryArray != null) {
            for (int i = 0; i < countryArray.length(); i++) {
                final JSONObject countryObj = countryArray.optJSONObject(i);
                if (countryObj != null) {
                    countries.add(new Country(countryObj));
                }
            }
        }
    }

    @Override
    public final CountryList copy() {
        // A fresh list of cloned Country objects keeps the copy independent of this instance's
        // list.
        CountryList countryList = (CountryList) super.copy();
        countryList.countries = new ArrayList();
        for (final Country item : (ArrayList<Country>) countries) {
            countryList.countries.add(item != null ? item.clone() : null);
        }
        return countryList;
    }

    @Override
    public final Object clone() { return copy(); }
}
