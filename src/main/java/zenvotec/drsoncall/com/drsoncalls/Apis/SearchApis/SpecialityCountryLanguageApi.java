/*
 * Gson fills data from the reply's "data" key; getData returns it, null when the reply lacks that
 * key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/get_speciality_and_country: the search filter lists.
 */
public class SpecialityCountryLanguageApi {
    @SerializedName("data")
    private SpecialityCountryLanguageApiResponse data;

    public SpecialityCountryLanguageApiResponse getData() {
        return data;
    }
}
