/*
 * Holds the annual rate entry of a concierge service: its id, fee, service id, service type id and
 * currency code, each a string that Gson fills from the matching key. It has the same keys as
 * QuarterlyRates but is a separate type, so one cannot be passed where the other is expected.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ConciergeServiceInfoApi;

import com.google.gson.annotations.SerializedName;

public class AnnuallyRates
{


    @SerializedName("id")
    private String id;

    @SerializedName("service_fees")
    private String service_fees;

    @SerializedName("service_id")
    private String service_id;

    @SerializedName("service_type_id")
    private String service_type_id;

    @SerializedName("currency_code")
    private String currency_code;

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
