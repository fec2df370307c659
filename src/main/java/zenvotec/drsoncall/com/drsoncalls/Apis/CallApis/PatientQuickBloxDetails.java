/*
 * Maps one entry of the patient_quickblox_details list: a patient_id, a login, a password and a
 * quickblox_id. Gson sets each of these strings from its matching key and leaves it null when the
 * key is absent.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.CallApis;

import com.google.gson.annotations.SerializedName;

public class PatientQuickBloxDetails
{

    @SerializedName("patient_id")
    private String patient_id;

    @SerializedName("login")
    private String login;

    @SerializedName("password")
    private String password;

    @SerializedName("quickblox_id")
    private String quickblox_id;

    public String getPassword() {
        return password;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public String getLogin() {
        return login;
    }
}
