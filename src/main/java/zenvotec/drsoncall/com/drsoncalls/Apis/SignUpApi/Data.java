package zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi;

/**
 * Response whose responseMessage is a JSON object; chosen by {@link UserResponseDeserializer}.
 */
public class Data extends Example {
}
