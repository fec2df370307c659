/*
 * Empty type, so Gson accepts any JSON object here and keeps none of its keys.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.EditProfile;

public class EditProfileApiResponse {
}
