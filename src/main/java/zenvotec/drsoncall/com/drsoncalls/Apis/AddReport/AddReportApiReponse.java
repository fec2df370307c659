package zenvotec.drsoncall.com.drsoncalls.Apis.AddReport;

/**
 * Holds no fields, so Gson ignores every key in the reply body.
 */
public class AddReportApiReponse {

}
