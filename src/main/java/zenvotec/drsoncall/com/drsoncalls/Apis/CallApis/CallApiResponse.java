/*
 * Carries the details returned when a call is set up: payment method, currency, payment status,
 * the chosen service with its name and fee, the doctor's phone and country code, and two lists of
 * account records, one for the doctor and one for the patient. Gson fills every field from its
 * annotated key, and callers only read through the getters.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.CallApis;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallApiResponse
{

    @SerializedName("payment_method")
    private String payment_method;

    @SerializedName("currency_code")
    private String currency_code;

    /**
     * This is a primitive int, so an absent payment_status becomes 0 rather than null, unlike the
     * Integer used in ScheduledAppointmentsDetails.
     */
    @SerializedName("payment_status")
    private int payment_status;

    /**
     * The Java name drops the doctor_ prefix, so getPhone and getCountry_code return the values of
     * doctor_phone and doctor_country_code.
     */
    @SerializedName("doctor_phone")
    private String phone;

    @SerializedName("doctor_country_code")
    private String country_code;

    @SerializedName("service_type")
    private String service_type;

    @SerializedName("service_name")
    private String service_name;

    /**
     * The fee stays a string and is not parsed as a number here.
     */
    @SerializedName("service_fees")
    private String service_fees;

    @SerializedName("doctor_quickblox_details")
    private List<DoctorQuickBloxDetails> doctor_quickblox_details;

    @SerializedName("patient_quickblox_details")
    private List<PatientQuickBloxDetails> patient_quickblox_details;

    public String getPayment_method() {
        return payment_method;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getPhone() {
        return phone;
    }

    public String getService_type() {
        return service_type;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_fees() {
        return service_fees;
    }

    public List<DoctorQuickBloxDetails> getDoctor_quickblox_details()
    {
        return doctor_quickblox_details;
    }

    public List<PatientQuickBloxDetails> getPatient_quickblox_details()
    {
        return patient_quickblox_details;
    }
}
