package zenvotec.drsoncall.com.drsoncalls.Apis.ClinicDoctors;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorListDetails;

/**
 * Wraps the clinic_doctors list; the field and getter names differ from the JSON key.
 */
public class ClinicDoctorsResponse
{

    @SerializedName("clinic_doctors")
    private List<DoctorListDetails> featured_doctors;

    public List<DoctorListDetails> getData() {
        return featured_doctors;
    }
}
