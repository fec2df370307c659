/*
 * Gson parses the "data" array into PromoCodeApiResponse items and status into an int; the getters
 * return them unchanged.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user/get_promocodes_new.
 */
public class PromoCodesApi {
    @SerializedName("status")
    private int status;
    /**
     * Null when absent.
     */
    @SerializedName("data")
    private List<PromoCodeApiResponse> data;

    public int getStatus() {
        return status;
    }

    public List<PromoCodeApiResponse> getData() {
        return data;
    }
}
