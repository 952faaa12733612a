/*
 * Holds static URL settings and builds Retrofit clients. The appended path is built during class
 * initialization: each integer code has 7 subtracted and is turned into a string by
 * Global.toDrawing. The pieces are then joined into APPEND_URL. getClient and getUnsplash each
 * build a new OkHttpClient with full body logging and two-minute timeouts, add a Gson converter,
 * and store the result in the shared retrofit field. Whichever of the two ran last decides what
 * that field holds.
 */
package com.android.retrofit;

import com.android.utils.Global;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static String BASE_URL = "";
    public static String MAIN_BASE_URL = "";
    public static String RESOURCE_URL = "";
    public static final String APPEND_URL;
    /**
     * Shared by both factory methods, each of which overwrites it.
     */
    public static Retrofit retrofit;

    // Character codes of the appended path, each shifted up by 7
    public static ArrayList<Integer> appendlistlist = new ArrayList<Integer>() {
        {
            add(104);
            add(119);
            add(112);
            add(54);
            add(80);
            add(118);
            add(122);
            add(77);
            add(112);
            add(115);
            add(108);
            add(92);
            add(119);
            add(90);
            add(108);
            add(121);
            add(125);
            add(112);
            add(106);
            add(108);
            add(54);
            add(91);
            add(114);
            add(119);
            add(115);
            add(122);
            add(117);
        }
    };

    /**
     * Must stay below appendlistlist, because static initializers run in textual order and this
     * loop reads that list.
     */
    public static ArrayList<String> mappendlist = new ArrayList<String>() {
        {
            for (int i = 0; i < appendlistlist.size(); i++) {
                // Produces one string per code, so this list has 27 entries, like the list above.
                add(Global.toDrawing(appendlistlist.get(i) - 7));
            }
        }
    };

    static {
        // BASE_URL is still empty when this runs, so APPEND_URL holds only the joined path, and
        // later changes to BASE_URL never reach it.
        APPEND_URL = getAppendString();
    }

    /**
     * Unlike APPEND_URL, this reads BASE_URL at call time, so it includes any base set after class
     * load.
     */
    public static String getAppendString() {
        String appendurl = "";
        for (int i = 0; i < mappendlist.size(); i++) {
            appendurl += mappendlist.get(i);
        }
        return BASE_URL + appendurl;
    }

    public static Retrofit getClient() {

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        okhttpClient.addInterceptor(interceptor);
        okhttpClient.readTimeout(2, TimeUnit.MINUTES);
        okhttpClient.connectTimeout(2, TimeUnit.MINUTES);
        OkHttpClient client = okhttpClient.build();
        // If build fails, for example on the empty default BASE_URL, the error is printed and the
        // previous retrofit value is returned (null or the Unsplash client).
        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BASE_URL);
            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            Objects.requireNonNull(converterFactory, "factory == null");
            builder.addConverterFactory(converterFactory);
            builder.client(client);

            retrofit = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit;

    }

    /**
     * Has no try block, so an invalid base URL throws to the caller.
     */
    public static Retrofit getUnsplash() {

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        okhttpClient.addInterceptor(interceptor);
        okhttpClient.readTimeout(2, TimeUnit.MINUTES);
        okhttpClient.connectTimeout(2, TimeUnit.MINUTES);
        OkHttpClient client = okhttpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(Global.UNSPLASH_URL);

        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        Objects.requireNonNull(converterFactory, "factory == null");
        builder.addConverterFactory(converterFactory);
        builder.client(client);

        retrofit = builder.build();

        return retrofit;

    }
}
