/*
 * Gson model holding one string, read from the JSON key link.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.YoutubeLinkApi;

import com.google.gson.annotations.SerializedName;

public class YoutubeLinkApiResponse {
    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }
}
