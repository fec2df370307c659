/*
 * Gson model of one FAQ entry: id, question, answer, status and creation date. All are kept as raw
 * JSON strings and exposed only through getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.annotations.SerializedName;

public class FAQRecordDetails {

    @SerializedName("created_date")
    private String created_date;

    @SerializedName("faq_id")
    private String faq_id;

    @SerializedName("question")
    private String question;

    /**
     * The date comes back as the unparsed string from the response.
     */
    public String getCreated_date() {
        return created_date;
    }

    public String getFaq_id() {
        return faq_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getStatus() {
        return status;
    }

    @SerializedName("answer")
    private String answer;

    @SerializedName("status")
    private String status;
}
