/*
 * Gson model for a promo code response: code id, code text, status, amount and code type, all kept
 * as strings.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes;

import com.google.gson.annotations.SerializedName;

public class PromoCodeApiResponse {
    /**
     * amount and type_of_code are stored as raw text. No parsing, validation or discount
     * calculation happens here.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("type_of_code")
    private String type_of_code;

    public String getAmount() {
        return amount;
    }

    public String getType_of_code() {
        return type_of_code;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getCode_promo() {
        return code_promo;
    }

    public String getStatus() {
        return status;
    }

    @SerializedName("code_id")
    private String code_id;
    @SerializedName("code_promo")
    private String code_promo;
    @SerializedName("status")
    private String status;

}
