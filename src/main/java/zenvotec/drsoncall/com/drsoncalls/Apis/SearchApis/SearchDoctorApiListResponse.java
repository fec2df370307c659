/*
 * An empty class that declares no fields or methods, so it holds no data.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.SearchApis;

public class SearchDoctorApiListResponse {
}
