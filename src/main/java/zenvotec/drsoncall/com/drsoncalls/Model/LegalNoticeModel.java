package zenvotec.drsoncall.com.drsoncalls.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of packaging/terms_condition: the terms of service and the privacy statement.
 */
public class LegalNoticeModel {

    /**
     * Gson uses this no-argument constructor when it builds the object from the reply.
     */
    public LegalNoticeModel() {
    }

    @SerializedName("data")
    private LegalNoticeModelDetail data;

    /**
     * Null when the reply has no "data" object.
     */
    public LegalNoticeModelDetail getData() {
        return data;
    }
}
