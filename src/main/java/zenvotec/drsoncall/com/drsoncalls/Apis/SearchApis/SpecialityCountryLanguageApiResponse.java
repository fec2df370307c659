/*
 * Gson model for a lookup response that carries three parallel lists: specialities, languages and
 * countries. Each list is bound from its own JSON array key and returned as is by its getter.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialityCountryLanguageApiResponse {
    public List<SpecialityResponseDetails> getSpeciality() {
        return speciality;
    }

    public List<LanguageResponseApi> getLanguage() {
        return language;
    }

    public List<CountryResponseApi> getCountries() {
        return countries;
    }

    /**
     * A key absent from the JSON leaves its list null rather than empty, so callers must check
     * before iterating.
     */
    @SerializedName("speciality")
    private List<SpecialityResponseDetails> speciality;
    @SerializedName("language")
    private List<LanguageResponseApi> language;
    @SerializedName("countries")
    private List<CountryResponseApi> countries;

}
