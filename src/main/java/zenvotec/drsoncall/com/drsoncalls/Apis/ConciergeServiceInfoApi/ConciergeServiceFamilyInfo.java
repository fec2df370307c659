/*
 * Describes the family plan of a concierge service. It nests an AnnuallyRates object and a
 * QuarterlyRates object under the annually and quarterly keys, and it also carries its own id,
 * fee, service ids and currency code at the top level. Gson builds the nested objects only when
 * those keys are present and not null, so callers must check getAnnually and getQuarterly for null
 * before reading a rate.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ConciergeServiceInfoApi;

import com.google.gson.annotations.SerializedName;

public class ConciergeServiceFamilyInfo
{
    @SerializedName("annually")
    private AnnuallyRates annually;

    @SerializedName("quarterly")
    private QuarterlyRates quarterly;

    @SerializedName("id")
    private String id;

    /**
     * The top-level fee is a separate value from the nested annual and quarterly fees, and nothing
     * here checks that they agree.
     */
    @SerializedName("service_fees")
    private String service_fees;

    @SerializedName("service_id")
    private String service_id;

    @SerializedName("service_type_id")
    private String service_type_id;

    @SerializedName("currency_code")
    private String currency_code;

    public AnnuallyRates getAnnually() {
        return annually;
    }

    public QuarterlyRates getQuarterly() {
        return quarterly;
    }

    public String getId() {
        return id;
    }

    public String getService_fees() {
        return service_fees;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public String getCurrency_code() {
        return currency_code;
    }
}
