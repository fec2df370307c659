/*
 * Gson wrapper for the "records" array of FAQ entries, read through getRecords.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FAQRecord {
    @SerializedName("records")
    private List<FAQRecordDetails> records;

    /**
     * Returns null when the response has no "records" key.
     */
    public List<FAQRecordDetails> getRecords() {
        return records;
    }
}
