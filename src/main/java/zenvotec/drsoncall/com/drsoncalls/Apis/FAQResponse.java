/*
 * Gson sets data from the "data" key; FAQsAdapter reads data.records through it.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/faq.
 */
public class FAQResponse {
    @SerializedName("data")
    private FAQRecord data;

    public FAQRecord getData() {
        return data;
    }
}
