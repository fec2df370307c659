package zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi;

/**
 * Envelope type that {@link UserResponseDeserializer} parses into; its subclasses tell whether
 * responseMessage was an object ({@link Data}) or not ({@link ResponseString}).
 */
public class Example {
}
