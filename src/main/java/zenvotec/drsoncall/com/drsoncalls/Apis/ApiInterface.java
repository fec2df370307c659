/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, and Retrofit generates
 * the implementation at run time. Each method maps one relative path to a typed Call. The
 * @FormUrlEncoded POST methods send their String arguments as form fields named by the @Field
 * keys, and the three @GET methods send no body. Nothing goes out until a caller executes or
 * enqueues the returned Call, and the response body is turned into the declared type by the
 * converter on the Retrofit instance. Many endpoints share one response type, so changing such a
 * class affects every method that returns it.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import zenvotec.drsoncall.com.drsoncalls.Apis.AddReport.AddReportApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.AppVersionApi.AppVersionApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetails.AppointmentDetails;
import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentDetailsApi.AppointmentDetailsApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.AppointmentSavedInfoApiResponse.AppointmentSavedInfoApiResponse;
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.BookAppointment.BookAppointmentApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CompletedAppointmentsResponse;
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.CurrentAppointments.CurrentAppointmentsApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.Appointments.ScheduledAppointments.ScheduledAppointments;
import zenvotec.drsoncall.com.drsoncalls.Apis.BlueRxMedicationPrescribed.BlueRxMedicationPrescribed;
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.CallApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.ChargeApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.CallApis.PaymentCompletionApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.ChangeAppointmentStatus.ChangeAppointmentStatus;
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatAmountCall;
import zenvotec.drsoncall.com.drsoncalls.Apis.ChatApis.ChatApptCall;
import zenvotec.drsoncall.com.drsoncalls.Apis.ClinicDoctors.ClinicDoctorsApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.CompleteProfileApi.CompleteProfileApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciergeServiceInfoApi.ConciergeServiceInfo;
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeBookAppointment.ConciregeBookAptApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.ConciregeDoctorsList.ConciregeDoctorsList;
import zenvotec.drsoncall.com.drsoncalls.Apis.ConsentApi.ConsentApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.CreateSubscription.CreateSubscription;
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails.DoctorDetailsApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.DoctorScheduleCall.DoctorScheduleApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.FamilyMemberListApi.FamilyMemberListApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.FetchTimeZoneIdApi.FetchTimeZoneIdApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword.ChangePwdApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.ForgotPassword.SendOtpApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.HalthTrackerApis.HealthTrackerHome;
import zenvotec.drsoncall.com.drsoncalls.Apis.LoginApi.LoginApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.MyReportApi.MyReportApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.OtpApi.SendOtp;
import zenvotec.drsoncall.com.drsoncalls.Apis.PayuHashApi.PayuHashApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.EditBasicProfile;
import zenvotec.drsoncall.com.drsoncalls.Apis.ProfileApi.ProfileApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.EditPromoCodeApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.PromoCodes.PromoCodesApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.RescheduleAppointmentApi.RescheduleAppointmentApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SearchDoctorApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SearchStateApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis.SpecialityCountryLanguageApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi.SignUpApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionFamilyMemberListApi.SubscriptionFamilyMemberListApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.SubscriptionInfoApi.SubscriptionInfoApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.TimezoneApi.TimezoneApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.TreatmentNoteApi.TreatmentNoteApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.UserTreatmentNotesApi.UserTreatmentNotesApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.VirtualLocation.VirtualLocationApi;
import zenvotec.drsoncall.com.drsoncalls.Apis.YoutubeLinkApi.YoutubeLinkApi;
import zenvotec.drsoncall.com.drsoncalls.Model.LegalNoticeModel;

/**
 * No path has a leading slash, so Retrofit resolves each one against the base URL's path. That
 * base URL must end in '/', or its last segment is replaced instead of extended. A Call can run
 * only once, so a retry needs a clone. Every parameter is a String, so numbers, flags and dates
 * travel as whatever text the caller formats, and the server decides what it accepts.
 */
public interface ApiInterface {
    /**
     * Takes no arguments and sends no body, so the request is identical on every call; the reply
     * is read as TimezoneApi.
     */
    @GET("user/get_time_zone")
    Call<TimezoneApi> get_time_zone();

    @FormUrlEncoded
    @POST("user/signup")
    Call<SignUpApi> signUp_api(@Field("email") String email, @Field("role") String role, @Field("password") String password, @Field("device_token") String device_token, @Field("first_name") String first_name, @Field("mobile_no") String mobile_number, @Field("country_code") String country_code, @Field("time_zone") String time_zone, @Field("last_name") String last_name, @Field("device_type") String device_type, @Field("device") String device,  @Field("app_packaging_id") String app_packaging_id );

    /**
     * Its reply is parsed as RescheduleAppointmentApi, the same class appointment_reschedule uses,
     * so that class must fit both replies; no user id is sent.
     */
    @FormUrlEncoded
    @POST("user/new_user_download")
    Call<RescheduleAppointmentApi> new_user_download(@Field("role") String role,  @Field("country_code") String country_code, @Field("device_token") String device_token, @Field("device_type") String device_type, @Field("device") String device );

    /**
     * Sends the same device keys (device_token, device_type, device) and app_packaging_id as
     * signUp_api, so any change to how those values are built should reach both calls.
     */
    @FormUrlEncoded
    @POST("user/signin")
    Call<LoginApi> login_api(@Field("email") String email, @Field("role") String role, @Field("password") String password, @Field("device_token") String device_token, @Field("device_type") String device_type, @Field("device") String device ,  @Field("app_packaging_id") String app_packaging_id );

    /**
     * Takes only email and role. Its reply type SendOtpApi is a different class from the SendOtp
     * used by send_otp_api and verifyotp.
     */
    @FormUrlEncoded
    @POST("user/forgot_password")
    Call<SendOtpApi> forgot_password(@Field("email") String email, @Field("role") String role);

    /**
     * The user_id, the new password and the otp all go in one request, so the caller must already
     * hold both the id and the code; nothing in this interface links it to forgot_password.
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    Call<ChangePwdApi> change_password(@Field("user_id") String user_id, @Field("new_password") String new_password, @Field("otp") String otp);

    /**
     * The phone number goes under the key mobile here, while signUp_api uses mobile_no; the keys
     * are not interchangeable.
     */
    @FormUrlEncoded
    @POST("user/sendOtp")
    Call<SendOtp> send_otp_api(@Field("country_code") String country_code, @Field("mobile") String mobile, @Field("user_id") String user_id);

    /**
     * Shares the SendOtp reply type with send_otp_api and get_service_time_and_rate, so SendOtp
     * must hold whatever fields any of the three replies carry.
     */
    @FormUrlEncoded
    @POST("user/verifyotp")
    Call<SendOtp> verifyotp(@Field("user_id") String user_id, @Field("otp") String otp);

    /**
     * The keys here are camelCase (doctorId, serviceId, serviceTypeId), unlike the snake_case of
     * most other endpoints, and must keep that exact spelling.
     */
    @FormUrlEncoded
    @POST("user/get_service_time_and_rate")
    Call<SendOtp> get_service_time_and_rate(@Field("doctorId") String doctorId, @Field("serviceId") String serviceId, @Field("serviceTypeId") String serviceTypeId);

    /**
     * Sends fifteen form fields. Because amount is a String, a value such as 25.00 reaches the
     * server exactly as the caller formatted it, separator included.
     */
    @FormUrlEncoded
    @POST("user/chargercreditcard")
    Call<ChargeApi> charge_api(@Field("cnumber") String cnumber, @Field("cexpdate") String cexpdate, @Field("ccode") String ccode, @Field("fname") String fname, @Field("lname") String lname, @Field("amount") String amount, @Field("address") String address, @Field("city") String city, @Field("state") String state, @Field("country") String country, @Field("zip") String zip, @Field("phone") String phone, @Field("email") String email, @Field("cdesc") String cdesc, @Field("cdescription") String cdescription);

    /**
     * Sends seven fields. The _payu variant below takes the same seven first and then appends
     * promo_code_id, txnid, mihpayid, hash and txnStatus; both read PaymentCompletionApi.
     */
    @FormUrlEncoded
    @POST("user/payment_appointment")
    Call<PaymentCompletionApi> payment_completion_api(@Field("app_id") String app_id, @Field("doc_id") String doc_id, @Field("user_id") String user_id, @Field("service_type") String service_type, @Field("payment_desc") String payment_desc, @Field("total_cost") String total_cost, @Field("status") String status);

    /**
     * Sends twelve fields in all. This interface passes hash, txnid and mihpayid through as opaque
     * strings and neither computes nor checks them.
     */
    @FormUrlEncoded
    @POST("user/payment_appointment_payu")
    Call<PaymentCompletionApi> payment_completion_api_payu(@Field("app_id") String app_id, @Field("doc_id") String doc_id, @Field("user_id") String user_id, @Field("service_type") String service_type, @Field("payment_desc") String payment_desc, @Field("total_cost") String total_cost, @Field("status") String status ,@Field("promo_code_id") String promo_code_id ,@Field("txnid") String txnid ,@Field("mihpayid") String mihpayid ,@Field("hash") String hash ,@Field("txnStatus") String txnStatus );

    /**
     * Sends only speciality. An empty string still posts speciality= while null drops the key, and
     * the server may treat those two cases differently.
     */
    @FormUrlEncoded
    @POST("user/get_speciality_and_country")
    Call<SpecialityCountryLanguageApi> get_speciality_and_country(@Field("speciality") String speciality);

    /**
     * Shares SearchStateApi with get_cities_by_state_code below, so one class must fit both
     * replies. The key sent is country_id, whatever the path says.
     */
    @FormUrlEncoded
    @POST("user/get_states_by_country_code")
    Call<SearchStateApi> get_states_by_country_code( @Field("country_id") String country_id);

    /**
     * The key is state_id although the path ends in state_code; only the key travels as a field.
     */
    @FormUrlEncoded
    @POST("user/get_cities_by_state_code")
    Call<SearchStateApi> get_cities_by_state_code( @Field("state_id") String state_id);

    /**
     * Sends eight filters, with lat and lng as text. A filter passed as null is omitted from the
     * body, whereas an empty string sends the key with no value.
     */
    @FormUrlEncoded
    @POST("user/search_doctor")
    Call<SearchDoctorApi> search_doctor(@Field("doctor_name") String doctor_name, @Field("speciality") String speciality, @Field("country") String country, @Field("state") String state, @Field("language") String language, @Field("gender") String gender, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * Lives under packaging/ rather than user/. It sends app_packaging_id alongside location and
     * country, the same key that signUp_api, login_api and get_terms_conditions send.
     */
    @FormUrlEncoded
    @POST("packaging/clinic_doctors")
    Call<ClinicDoctorsApi> get_clinic_doctors(@Field("lat") String lat, @Field("lng") String lng, @Field("user_id") String user_id, @Field("country_code") String country_code, @Field("app_packaging_id") String app_packaging_id);

    /**
     * Sends the same lat, lng, user_id and country_code as get_clinic_doctors, minus
     * app_packaging_id. The reply FeaturedDoctorList is also what get_fav_docs returns.
     */
    @FormUrlEncoded
    @POST("user/featured_docs")
    Call<FeaturedDoctorList> get_featured_doctrs(@Field("lat") String lat, @Field("lng") String lng, @Field("user_id") String user_id , @Field("country_code") String country_code);

    /**
     * Sends only user_id and parses into the same FeaturedDoctorList as get_featured_doctrs, so
     * any change to that class affects both.
     */
    @FormUrlEncoded
    @POST("user/get_fav_docs")
    Call<FeaturedDoctorList> get_fav_docs(@Field("user_id") String user_id);

    /**
     * The method is named get_doctor_details but posts to doctor/doc_all_review; callers go by the
     * method name and the server by the path.
     */
    @FormUrlEncoded
    @POST("doctor/doc_all_review")
    Call<DoctorDetailsApi> get_doctor_details( @Field("doctor_id") String doctor_id);

    /**
     * Needs both doctor_id and location_id. Passing null for location_id drops that key from the
     * request.
     */
    @FormUrlEncoded
    @POST("doctor/doctors_schedule")
    Call<DoctorScheduleApi> get_doctors_schedule( @Field("doctor_id") String doctor_id , @Field("location_id") String location_id);

    /**
     * Takes user_id only, though the path is under doctor/, and reads the reply as
     * VirtualLocationApi.
     */
    @FormUrlEncoded
    @POST("doctor/docotors_schedule_location")
    Call<VirtualLocationApi> get_virtual_location( @Field("user_id") String user_id);

    /**
     * ChatApptCall is the reply type of several endpoints here, including edit_patient_profile,
     * insert_fav_doc, add_blood_glucose and both chat payment calls.
     */
    @FormUrlEncoded
    @POST("user/chat_appointment")
    Call<ChatApptCall> chat_appointment( @Field("patient_id") String patient_id , @Field("service") String service, @Field("doc_id") String doc_id );

    /**
     * add_family_member, reject_family_member and accept_family_member take the same patient_id
     * and member_id pair and each replies with EditBasicProfile, so only the path tells them
     * apart.
     */
    @FormUrlEncoded
    @POST("user/add_family_member")
    Call<EditBasicProfile> add_family_member( @Field("patient_id") String patient_id , @Field("member_id") String member_id );

    @FormUrlEncoded
    @POST("user/reject_family_member")
    Call<EditBasicProfile> reject_family_member( @Field("patient_id") String patient_id , @Field("member_id") String member_id );

    @FormUrlEncoded
    @POST("user/accept_family_member")
    Call<EditBasicProfile> accept_family_member( @Field("patient_id") String patient_id , @Field("member_id") String member_id );

    /**
     * Keys on patient_id, matching the three family-member calls above, and returns
     * FamilyMemberListApi.
     */
    @FormUrlEncoded
    @POST("user/get_family_member_list")
    Call<FamilyMemberListApi> get_family_member_list( @Field("patient_id") String patient_id );

    /**
     * Sends role with user_id, and both are required fields of the form.
     */
    @FormUrlEncoded
    @POST("user/profile_detail")
    Call<ProfileApi> get_profile_detail( @Field("user_id") String user_id, @Field("role") String role);

    /**
     * Sends thirty-four String fields. The keys are mostly PascalCase (FirstName, ZipCode) mixed
     * with snake_case billing_* and driving_lic, and each must match the server exactly. With this
     * many positional Strings, swapping two arguments at a call site compiles and sends values
     * under the wrong keys. The billing zip here goes as Bill_zipcode.
     */
    @FormUrlEncoded
    @POST("patient/edit_patient_profile")
    Call<ChatApptCall>edit_patient_profile(@Field("user_id") String user_id, @Field("FirstName") String FirstName, @Field("Sex") String Sex, @Field("MobileNumber") String MobileNumber, @Field("Street") String Street, @Field("State") String State, @Field("City") String City, @Field("ZipCode") String ZipCode, @Field("Country") String Country, @Field("NameOfCard") String NameOfCard, @Field("Bill_zipcode") String Bill_zipcode, @Field("Expiration") String Expiration, @Field("Insurance") String Insurance, @Field("IDNumber") String IDNumber, @Field("GroupNumber") String GroupNumber, @Field("PolicyHolder") String PolicyHolder, @Field("SecurityCode") String SecurityCode, @Field("billing_street") String billing_street, @Field("Race") String Race, @Field("Language") String Language, @Field("Ethnicity") String Ethnicity, @Field("DateOfBirth") String DateOfBirth, @Field("AlternateMobileNumber") String AlternateMobileNumber, @Field("Landmark") String Landmark, @Field("LastName") String LastName, @Field("ExpireMonth") String ExpireMonth, @Field("timeZone") String timeZone, @Field("MedicalClaimAddress") String MedicalClaimAddress, @Field("InsuranceTelephoneNumber") String InsuranceTelephoneNumber, @Field("billing_country") String billing_country, @Field("billing_state") String billing_state, @Field("billing_city") String billing_city, @Field("ProfileImage") String ProfileImage,@Field("driving_lic") String driving_lic);

    /**
     * Sends the same six keys as update_user_billing below, so only the path decides which server
     * handler runs. The zip key is billing_zipcode, not the Bill_zipcode of edit_patient_profile.
     */
    @FormUrlEncoded
    @POST("patient/update_billing")
    Call<EditBasicProfile> update_billing( @Field("user_id") String user_id , @Field("billing_street") String billing_street , @Field("billing_country") String billing_country, @Field("billing_state") String billing_state, @Field("billing_city") String billing_city , @Field("billing_zipcode") String billing_zipcode);

    @FormUrlEncoded
    @POST("patient/update_user_billing")
    Call<EditBasicProfile> update_user_billing( @Field("user_id") String user_id , @Field("billing_street") String billing_street , @Field("billing_country") String billing_country, @Field("billing_state") String billing_state, @Field("billing_city") String billing_city , @Field("billing_zipcode") String billing_zipcode);

    /**
     * dob and language_id are sent as plain text, so the date format is whatever the caller
     * builds; nothing here parses it.
     */
    @FormUrlEncoded
    @POST("patient/update_basic_profile")
    Call<EditBasicProfile> update_basic_profile( @Field("user_id") String user_id , @Field("first_name") String first_name , @Field("last_name") String last_name , @Field("mobile") String mobile , @Field("gender") String gender , @Field("dob") String dob , @Field("language_id") String language_id);

    /**
     * Sends only user_id and device_token; the token is also sent by signUp_api, login_api and
     * new_user_download.
     */
    @FormUrlEncoded
    @POST("user/update_device_token")
    Call<EditBasicProfile> update_device_token( @Field("user_id") String user_id , @Field("device_token") String device_token);

    /**
     * Sends twenty-one positional String fields, mixing scheduling keys (sch_date, sch_time,
     * sch_service) with vitals such as blood_pressure and temperature. As with
     * edit_patient_profile, a swapped argument compiles and lands under the wrong key.
     */
    @FormUrlEncoded
    @POST("user/book_appointment")
    Call<BookAppointmentApi> book_appointment(@Field("dob") String dob, @Field("complains_symptoms") String complains_symptoms, @Field("sch_special_note") String sch_special_note, @Field("sch_purpose") String sch_purpose, @Field("sch_service") String sch_service, @Field("drug_allergies") String drug_allergies, @Field("sch_time") String sch_time, @Field("blood_pressure") String blood_pressure, @Field("location") String location, @Field("food_allergies") String food_allergies, @Field("sch_date") String sch_date, @Field("doctor") String doctor, @Field("user_id") String user_id, @Field("medications") String medications, @Field("temperature") String temperature, @Field("smoke") String smoke, @Field("alcohol") String alcohol, @Field("weight") String weight, @Field("blood_glucose_meter") String blood_glucose_meter, @Field("pulse_oximeter") String pulse_oximeter, @Field("height") String height);

    /**
     * Sends patient_id and shares ScheduledAppointments with get_pending_appointments, which sends
     * user_id to a different path.
     */
    @FormUrlEncoded
    @POST("patient/current_sheduled_appo")
    Call<ScheduledAppointments> get_scheduled_appointments( @Field("patient_id") String patient_id );

    /**
     * Shares AppointmentDetailsApi with extend_call_status and extend_call_status_payu, all keyed
     * on app_id. doctor/appointment_details instead returns AppointmentDetails and keys on
     * appointment_id.
     */
    @FormUrlEncoded
    @POST("user/get_appointments_info")
    Call<AppointmentDetailsApi> get_appointments_info( @Field("app_id") String app_id );

    /**
     * The second of the three GET endpoints; it has no arguments and no body.
     */
    @GET("user/faq")
    Call<FAQResponse> get_faq();

    /**
     * Sends app_id together with user_id, and the reply is read as BlueRxMedicationPrescribed.
     */
    @FormUrlEncoded
    @POST("doctor/patient_medication_lists")
    Call<BlueRxMedicationPrescribed> medication_prescribed( @Field("app_id") String app_id, @Field("user_id") String user_id );

    /**
     * The method and reply type speak of treatment notes, but the path is get_prescription_info.
     * treatmentnote_api further down is a separate endpoint with its own reply type.
     */
    @FormUrlEncoded
    @POST("user/get_prescription_info")
    Call<UserTreatmentNotesApi> get_treatment_notes( @Field("patient_id") String patient_id);

    /**
     * The current, scheduled and previous appointment lists are three paths that each take
     * user_id. Each has its own reply type, except that the scheduled list shares
     * ScheduledAppointments with get_scheduled_appointments.
     */
    @FormUrlEncoded
    @POST("patient/current_appo_Patient")
    Call<CurrentAppointmentsApi> get_current_appointments(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("patient/scheduled_appo_patient")
    Call<ScheduledAppointments> get_pending_appointments(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("patient/previous_appo_Patient")
    Call<CompletedAppointmentsResponse> get_completed_appointments(@Field("user_id") String user_id);

    /**
     * new_status is free text, so the server decides which values are accepted; role and user_id
     * travel with appointment_id in the same request.
     */
    @FormUrlEncoded
    @POST("appointment/change_appo_status")
    Call<ChangeAppointmentStatus> change_appointment_status(@Field("appointment_id") String appointment_id, @Field("user_id") String user_id, @Field("role") String role, @Field("new_status") String new_status);

    /**
     * The keys mix cases, schedule_date but schedule_Time, and the capital T must be kept. The
     * reply shares RescheduleAppointmentApi with new_user_download.
     */
    @FormUrlEncoded
    @POST("appointment/appointment_reschedule")
    Call<RescheduleAppointmentApi> appointment_reschedule(@Field("appointment_id") String appointment_id, @Field("doctor_id") String doctor_id, @Field("patient_id") String patient_id , @Field("schedule_date") String schedule_date, @Field("role") String role, @Field("schedule_Time") String schedule_Time, @Field("schedule_purpose") String schedule_purpose, @Field("description") String description, @Field("location") String location);

    /**
     * Named check_call_status but posts to appointment_call/call_now; the three ids go in the
     * order appointment, doctor, patient.
     */
    @FormUrlEncoded
    @POST("appointment_call/call_now")
    Call<CallApi> check_call_status(@Field("appointment_id") String appointment_id, @Field("doctor_id") String doctor_id, @Field("patient_id") String patient_id);

    /**
     * Sends one rating value, while submit_review_rating below sends overall_satisfaction and five
     * more answers; both reply with EditBasicProfile.
     */
    @FormUrlEncoded
    @POST("patient/submit_rating")
    Call<EditBasicProfile> submit_rating(@Field("appointment_id") String appointment_id, @Field("rating") String rating, @Field("review") String review, @Field("patient_id") String patient_id);

    /**
     * Sends nine fields, with patient_id in fourth place right after review. Its later fields
     * differ from submit_rating's, so call sites cannot be copied between the two unchanged.
     */
    @FormUrlEncoded
    @POST("patient/submit_review_rating")
    Call<EditBasicProfile> submit_review_rating(@Field("appointment_id") String appointment_id, @Field("overall_satisfaction") String overall_satisfaction, @Field("review") String review, @Field("patient_id") String patient_id, @Field("comfortable_feel") String comfortable_feel, @Field("convenient_encounter") String convenient_encounter, @Field("was_lack_accept") String was_lack_accept , @Field("concerns_about_privacy") String concerns_about_privacy , @Field("tele_consultation") String tele_consultation);

    /**
     * The image travels as a String form field under ProfileImage with its extension beside it, so
     * the caller must already have turned the file into text. edit_patient_profile carries a
     * ProfileImage key too.
     */
    @FormUrlEncoded
    @POST("patient/update_profile_pic")
    Call<EditBasicProfile> update_profile_pic(@Field("user_id") String user_id, @Field("ProfileImage") String ProfileImage , @Field("file_extention") String file_extention);

    /**
     * Sends patient_id and doc_id, the same key pair as chat_appointment.
     */
    @FormUrlEncoded
    @POST("user/fav_doc")
    Call<ChatApptCall> insert_fav_doc( @Field("patient_id") String patient_id ,@Field("doc_id") String doc_id );

    /**
     * Both status and applied are Strings, so the caller chooses the textual flag values the
     * server expects.
     */
    @FormUrlEncoded
    @POST("user/edit_promocodes")
    Call<EditPromoCodeApi> edit_promo_code_status(@Field("user_id") String user_id, @Field("promo_code_id") String promo_code_id, @Field("status") String status ,@Field("applied") String applied);

    /**
     * add_heart_rate, add_blood_pressure and add_weight reply with AddReportApi, and all four
     * tracker posts start with user_id, date and time. A reading of 72 is sent as the text 72,
     * giving a body ending in bpm=72.
     */
    @FormUrlEncoded
    @POST("user/add_heart_rate")
    Call<AddReportApi> add_heart_rate(@Field("user_id") String user_id, @Field("date") String date, @Field("time") String time, @Field("bpm") String bpm);

    /**
     * Systolic and diastolic are separate fields, so a reading of 120 over 80 goes as systolic=120
     * and diastolic=80.
     */
    @FormUrlEncoded
    @POST("user/add_blood_pressure")
    Call<AddReportApi> add_blood_pressure(@Field("user_id") String user_id, @Field("date") String date, @Field("time") String time, @Field("systolic") String systolic, @Field("diastolic") String diastolic);

    /**
     * Unlike its neighbours, its reply is parsed as ChatApptCall, so a change to AddReportApi does
     * not reach this call.
     */
    @FormUrlEncoded
    @POST("user/add_blood_glucose")
    Call<ChatApptCall> add_blood_glucose(@Field("user_id") String user_id, @Field("date") String date, @Field("time") String time, @Field("blood_glucose") String blood_glucose);

    @FormUrlEncoded
    @POST("user/add_weight")
    Call<AddReportApi> add_weight(@Field("user_id") String user_id, @Field("date") String date, @Field("time") String time, @Field("weight") String weight);

    /**
     * Sends twelve fields. Besides date and time it sends end_date plus both time_zone and
     * time_zone_name, which the other tracker posts do not carry.
     */
    @FormUrlEncoded
    @POST("user/add_medication")
    Call<AddReportApi> add_medication(@Field("user_id") String user_id, @Field("medicine_name") String medicine_name, @Field("dosage") String dosage, @Field("drug_type") String drug_type, @Field("purpose") String purpose, @Field("frequency") String frequency, @Field("times_a_day") String times_a_day, @Field("date") String date, @Field("time") String time, @Field("end_date") String end_date , @Field("time_zone") String time_zone , @Field("time_zone_name") String time_zone_name);

    /**
     * Takes a user_id and a single date string, and reads the reply as HealthTrackerHome.
     */
    @FormUrlEncoded
    @POST("user/get_heart_track_home")
    Call<HealthTrackerHome> get_heart_track_home(@Field("user_id") String user_id, @Field("date") String date);

    /**
     * Lists role before user_id, the reverse of get_profile_detail. Retrofit keys by annotation,
     * so only the call sites need care with order.
     */
    @FormUrlEncoded
    @POST("user/is_patient_profile_complete")
    Call<CompleteProfileApi> is_patient_profile_complete(@Field("role") String role, @Field("user_id") String user_id);

    /**
     * The third and last GET; it has no arguments and no body.
     */
    @GET("patient/consent_policy")
    Call<ConsentApi> get_consent_policy();

    /**
     * Posts the promo_code text with user_id, whereas edit_promo_code_status and the _payu payment
     * calls refer to codes by promo_code_id.
     */
    @FormUrlEncoded
    @POST("user/get_promocodes_new")
    Call<PromoCodesApi> get_promocodes( @Field("promo_code") String promo_code, @Field("user_id") String user_id);

    /**
     * Posts only app_id, and its _payu twin below adds doc_id. Both reply with
     * AppointmentDetailsApi, like get_appointments_info.
     */
    @FormUrlEncoded
    @POST("user/extend_call_popup")
    Call<AppointmentDetailsApi> extend_call_status( @Field("app_id") String app_id);

    @FormUrlEncoded
    @POST("user/extend_call_popup_payu")
    Call<AppointmentDetailsApi> extend_call_status_payu( @Field("app_id") String app_id ,  @Field("doc_id") String doc_id  );

    @FormUrlEncoded
    @POST("user/get_youtube_video")
    Call<YoutubeLinkApi> get_youtube_video(@Field("user_id") String user_id);

    /**
     * Sends a time_zone string and reads FetchTimeZoneIdApi; signUp_api and add_medication also
     * carry time_zone values.
     */
    @FormUrlEncoded
    @POST("user/get_timezone_id")
    Call<FetchTimeZoneIdApi> get_timezone_id( @Field("time_zone") String time_zone );

    @FormUrlEncoded
    @POST("doctor/appointment_details")
    Call<AppointmentDetails> appointment_details( @Field("appointment_id") String appointment_id);

    /**
     * Sends eighteen fields, and concierge_app_id and app_id are separate keys that both go out.
     * Most vitals keys match book_appointment's, but the note goes as special_note rather than
     * sch_special_note, and medical_history is added.
     */
    @FormUrlEncoded
    @POST("appointment/concierge_update_app_info")
    Call<ConciregeBookAptApi> concierge_update_app_info( @Field("concierge_app_id") String concierge_app_id, @Field("user_id") String user_id, @Field("role") String role, @Field("app_id") String app_id, @Field("special_note") String special_note, @Field("height") String height, @Field("weight") String weight, @Field("temperature") String temperature, @Field("smoke") String smoke, @Field("alcohol") String alcohol, @Field("medications") String medications, @Field("food_allergies") String food_allergies, @Field("drug_allergies") String drug_allergies, @Field("complains_symptoms") String complains_symptoms, @Field("medical_history") String medical_history, @Field("blood_glucose_meter") String blood_glucose_meter, @Field("pulse_oximeter") String pulse_oximeter, @Field("blood_pressure") String blood_pressure);

    /**
     * Sends user_id and role together, and the reply is read as NotificationCall.
     */
    @FormUrlEncoded
    @POST("Notification/get_notifications")
    Call<NotificationCall> get_notifications( @Field("user_id") String user_id, @Field("role") String role );

    /**
     * chat_amount_call and deduct_chat_credit both reply with ChatAmountCall and both key on
     * patient_id.
     */
    @FormUrlEncoded
    @POST("Quikblox_detail/get_chat_payment_detail")
    Call<ChatAmountCall> chat_amount_call( @Field("patient_id") String patient_id );

    /**
     * buy_credits and remaining_credits go as separate Strings with no arithmetic here. Buying 10
     * with 5 left sends buy_credits=10 and remaining_credits=5 exactly as given.
     */
    @FormUrlEncoded
    @POST("user/payment_chat")
    Call<ChatApptCall> chat_payment_completion( @Field("patient_id") String patient_id, @Field("buy_credits") String buy_credits, @Field("remaining_credits") String remaining_credits, @Field("payment_desc") String payment_desc, @Field("total_cost") String total_cost, @Field("service_type") String service_type);

    /**
     * Starts with the same six fields as chat_payment_completion, then promo_code_id, status,
     * txnid, mihpayid, hash and txnStatus. Here status comes after promo_code_id, whereas
     * payment_completion_api_payu puts it before.
     */
    @FormUrlEncoded
    @POST("user/payment_chat_payu")
    Call<ChatApptCall> chat_payment_completion_payu( @Field("patient_id") String patient_id, @Field("buy_credits") String buy_credits, @Field("remaining_credits") String remaining_credits, @Field("payment_desc") String payment_desc, @Field("total_cost") String total_cost, @Field("service_type") String service_type ,@Field("promo_code_id") String promo_code_id ,@Field("status") String status ,@Field("txnid") String txnid ,@Field("mihpayid") String mihpayid ,@Field("hash") String hash, @Field("txnStatus") String txnStatus );

    /**
     * Posts user_id and app_id to patient/treatment_notes_Pdf and reads TreatmentNoteApi, a
     * separate endpoint from get_treatment_notes.
     */
    @FormUrlEncoded
    @POST("patient/treatment_notes_Pdf")
    Call<TreatmentNoteApi> treatmentnote_api(@Field("user_id") String user_id, @Field("app_id") String app_id);

    /**
     * sms_count is sent as text, so 3 becomes sms_count=3; the server decides how much that
     * deducts.
     */
    @FormUrlEncoded
    @POST("Quikblox_detail/deduct_credits")
    Call<ChatAmountCall> deduct_chat_credit( @Field("patient_id") String patient_id , @Field("sms_count") String sms_count );

    /**
     * Sends role before user_id and reads the reply as OnlineUsers.
     */
    @FormUrlEncoded
    @POST("Quikblox_detail/get_quicklox_details")
    Call<OnlineUsers> get_online_users(@Field("role") String role ,  @Field("user_id") String user_id);

    /**
     * app_type and app_for are both free Strings chosen by the caller.
     */
    @FormUrlEncoded
    @POST("user/app_version")
    Call<AppVersionApi> app_version(@Field("app_type") String app_type , @Field("app_for") String app_for);

    @FormUrlEncoded
    @POST("patient/get_appointments_basic_details")
    Call<AppointmentSavedInfoApiResponse> get_appointments_basic_details(@Field("user_id") String user_id );

    /**
     * Takes app_id, user_id, promo_code_id, amount and type and returns PayuHashApi. The hash is
     * produced by the server, and both _payu payment calls accept a hash field.
     */
    @FormUrlEncoded
    @POST("patient/generateHash")
    Call<PayuHashApi> generateHash( @Field("app_id") String app_id , @Field("user_id") String user_id , @Field("promo_code_id") String promo_code_id , @Field("amount") String amount , @Field("type") String type );

    /**
     * Carries two user ids, user_id and user_id_for, plus a message. Swapping the first and third
     * arguments compiles but reverses them.
     */
    @FormUrlEncoded
    @POST("user/notification_ios_call_app")
    Call<AddReportApi> notification_ios_call_app(@Field("user_id") String user_id, @Field("message") String message, @Field("user_id_for") String user_id_for );

    /**
     * This call and get_concierge_service_info below both take only user_id. This one reads
     * SubscriptionInfoApi from patient/, and the other reads ConciergeServiceInfo from user/.
     */
    @FormUrlEncoded
    @POST("patient/get_patient_concierge_subscription_info")
    Call<SubscriptionInfoApi> get_patient_concierge_subscription_info( @Field("user_id") String user_id  );

    @FormUrlEncoded
    @POST("user/concierge_subscription_price")
    Call<ConciergeServiceInfo> get_concierge_service_info( @Field("user_id") String user_id  );

    /**
     * Sends twelve fields, including card number, holder name, expiry and cvv, all as Strings.
     * Expiry is split into year and month keys here, while charge_api takes a single cexpdate.
     */
    @FormUrlEncoded
    @POST("subscription/create_subscription")
    Call<CreateSubscription> create_subscription(@Field("subscription_type") String subscription_type,
                                                                       @Field("subscription_months") String subscription_months,
                                                                       @Field("user_id") String user_id,
                                                                       @Field("card_number") String card_number,
                                                                       @Field("card_holder_name") String card_holder_name,
                                                                       @Field("address") String address,
                                                                       @Field("zipcode") String zipcode,
                                                                       @Field("card_expiration_year") String card_expiration_year,
                                                                       @Field("card_expiration_month") String card_expiration_month,
                                                                       @Field("subscription_amount") String subscription_amount,
                                                                       @Field("trial_amount") String trial_amount,
                                                                       @Field("cvv") String cvv);

    /**
     * conciergeDate, conciergeTime and hour_of_day are three separate Strings, and nothing here
     * ties hour_of_day to conciergeTime. The reply ConciregeBookAptApi is shared with
     * concierge_update_app_info and add_subscription_family_member.
     */
    @FormUrlEncoded
    @POST("patient/concierge_appointment_booking")
    Call<ConciregeBookAptApi> concierge_appointment_booking( @Field("member_id") String member_id , @Field("user_id") String user_id  , @Field("country") String country  ,  @Field("language") String language, @Field("reasonOfCall") String reasonOfCall, @Field("conciergeDate") String conciergeDate, @Field("conciergeTime") String conciergeTime, @Field("hour_of_day") String hour_of_day );

    @FormUrlEncoded
    @POST("doctor/get_concierge_provider_list")
    Call<ConciregeDoctorsList> get_concierge_provider_list( @Field("user_id") String user_id );

    /**
     * Sends eight fields describing one member under user_id. Its reply reuses ConciregeBookAptApi
     * rather than a member-specific type.
     */
    @FormUrlEncoded
    @POST("user/add_subscription_family_member")
    Call<ConciregeBookAptApi> add_subscription_family_member( @Field("user_id") String user_id , @Field("member_relation") String member_relation , @Field("member_first_name") String member_first_name , @Field("member_last_name") String member_last_name , @Field("member_dob") String member_dob , @Field("member_gender") String member_gender , @Field("member_email") String member_email,  @Field("member_mobile") String member_mobile );

    @FormUrlEncoded
    @POST("user/get_subscription_family_member_list")
    Call<SubscriptionFamilyMemberListApi> get_subscription_family_member_list( @Field("user_id") String user_id );

    /**
     * report_file is a String, so the caller must already have encoded the file content as text,
     * with file_extention sent beside it as in update_profile_pic.
     */
    @FormUrlEncoded
    @POST("patient/add_reports")
    Call<AddReportApi> add_reports(@Field("user_id") String user_id, @Field("report_name") String report_name, @Field("report_type") String report_type,@Field("report_file") String report_file, @Field("file_extention") String file_extention);

    @FormUrlEncoded
    @POST("patient/report_list")
    Call<MyReportApi> get_my_reports(@Field("user_id") String user_id);

    /**
     * Keyed only on app_packaging_id, the same key that signUp_api, login_api and
     * get_clinic_doctors send. The reply is read as LegalNoticeModel from the Model package rather
     * than from an Apis one.
     */
    @FormUrlEncoded
    @POST("packaging/terms_condition")
    Call<LegalNoticeModel> get_terms_conditions(@Field("app_packaging_id") String app_packaging_id);
}
