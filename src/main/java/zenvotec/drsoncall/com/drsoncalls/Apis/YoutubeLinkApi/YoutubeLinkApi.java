/*
 * Gson fills data from the reply's "data" object, and getData returns it, which is null when the
 * key is absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.YoutubeLinkApi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/get_youtube_video.
 */
public class YoutubeLinkApi {
    @SerializedName("data")
    private YoutubeLinkApiResponse data;

    public YoutubeLinkApiResponse getData() {
        return data;
    }
}
