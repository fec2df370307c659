package zenvotec.drsoncall.com.drsoncalls.Apis.ClinicDoctors;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorListDetails;

/**
 * Wraps the clinic_doctors list; the getter name differs from the JSON key.
 */
public class ClinicDoctorsResponse
{

    @SerializedName("clinic_doctors")
    private List<DoctorListDetails> clinic_doctors;

    public List<DoctorListDetails> getData() {
        return clinic_doctors;
    }
}
