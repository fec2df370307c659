/*
 * Builds Retrofit clients for the app's REST API. They use Gson with lenient parsing and a custom
 * deserializer for Example responses, over an OkHttp client that adds an authorization interceptor
 * and timeouts. getClient() creates one shared instance with the default timeout on first use and
 * then reuses it. getClient(int) builds a new instance on every call and stores it in the same
 * field, so later calls to getClient() return that most recent instance.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi.Example;
import zenvotec.drsoncall.com.drsoncalls.Apis.SignUpApi.UserResponseDeserializer;

public class ApiClient {

    /**
     * Used unless the system property api.base.url is set; both getClient variants read that
     * override.
     */
    public static final String BASE_URL = "https://service.example/apis/v2/";

    /**
     * The value is in seconds and applies to both the connect and read timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 20;
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Example.class, new UserResponseDeserializer())
                .create();

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson)) //for retrofit
                    .client(getOkHttpClient(DEFAULT_TIMEOUT))
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getClient(int timeout) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Example.class, new UserResponseDeserializer())
                .create();

        // There is no null check here, so each call replaces the shared instance that getClient()
        // returns.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson)) //for retrofit
                .client(getOkHttpClient(timeout))
                .build();
        return retrofit;
    }

    private static OkHttpClient getOkHttpClient(int timeout) {
        try {
            // The write timeout is not set, so OkHttp's default applies to it.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            //Set Authorization header
            builder.addInterceptor(new BasicAuthInterceptor("YOUR_USERNAME","YOUR_PASSWORD"));
            //set timeout

            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            builder.readTimeout(timeout, TimeUnit.SECONDS);
            System.out.println("this is the time out = "+timeout);

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            // Rethrows any builder failure as unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }


}
