package zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/edit_promocodes; only status is read.
 */
public class EditPromoCodeApi {
    /**
     * A primitive int, so an absent status reads as 0.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
