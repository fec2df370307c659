/*
 * Gson turns the "data" JSON array into a list of DoctorListDetails; getData returns that list,
 * null without the key.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeDoctorsList;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorListDetails;

/**
 * Reply of doctor/get_concierge_provider_list.
 */
public class ConciregeDoctorsList {
    @SerializedName("data")
    private List<DoctorListDetails> data;

    public List<DoctorListDetails> getData() {
        return data;
    }
}
