package zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializer to parse the API response.  Required since the responseMessage field of the output JSON document can either be a JSON object or a plain message.
 */
public class UserResponseDeserializer implements JsonDeserializer<Example> {

    @Override
    public Example deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // This cast throws ClassCastException if the top-level JSON is not an object, and get
        // returns null when "responseMessage" is missing.
        final JsonElement responseForm = ((JsonObject) json).get("responseMessage");
        // A null or primitive responseMessage fails this test, so both fall through to
        // ResponseString.
        if (responseForm instanceof JsonObject) {
            // we have a response envelope
            return new Gson().fromJson(json, Data.class);
        } else {
            // response is a message directly
            return new Gson().fromJson(json, ResponseString.class);
        }
    }
}
