/*
 * Has no fields, so Gson builds one instance per review and ignores all its contents.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.DoctorDetails;

public class DoctorDetailsReviews {
}
