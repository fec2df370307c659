/*
 * Only the "data" key is mapped; Gson skips any other keys in the reply.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ClinicDoctors;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of packaging/clinic_doctors.
 */
public class ClinicDoctorsApi {
    @SerializedName("data")
    private ClinicDoctorsResponse data;

    public ClinicDoctorsResponse getData() {
        return data;
    }
}
