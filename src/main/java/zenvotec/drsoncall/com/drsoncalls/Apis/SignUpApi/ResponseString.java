package zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi;

/**
 * Response whose responseMessage is not a JSON object; chosen by {@link UserResponseDeserializer}.
 */
public class ResponseString extends Example{
}
