/*
 * Forms the top level of the concierge rate data and splits it into the individual plan and the
 * family plan. Gson builds each plan from its key and leaves it null when the key is missing.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ConciergeServiceInfoApi;

import com.google.gson.annotations.SerializedName;

public class ConciergeServiceInfoDetails
{
    @SerializedName("individual")
    private ConciergeServiceIndividualInfo individual;

    @SerializedName("family")
    private ConciergeServiceFamilyInfo family;

    public ConciergeServiceIndividualInfo getIndividual() {
        return individual;
    }

    public ConciergeServiceFamilyInfo getFamily() {
        return family;
    }
}
