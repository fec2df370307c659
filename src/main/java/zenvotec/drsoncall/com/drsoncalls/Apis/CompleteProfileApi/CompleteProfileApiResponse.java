/*
 * Reads the dob and address keys of a profile reply into two strings, and each stays null if Gson
 * finds no such key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.CompleteProfileApi;

import com.google.gson.annotations.SerializedName;

public class CompleteProfileApiResponse
{

    @SerializedName("dob")
    private String dob;

    @SerializedName("address")
    private String address;

    public String getDob() {
        return dob;
    }

    public String getAddress() {
        return address;
    }
}
