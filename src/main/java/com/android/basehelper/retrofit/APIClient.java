/*
 * Builds Retrofit instances that decode with Gson over OkHttp clients whose connect and read
 * timeouts are two minutes. getClient takes its base URL from the caller. getUnsplash uses
 * Global.UNSPLASH_URL and logs every exchange in full. Each call builds a fresh client and
 * overwrites the shared static retrofit field, so that field holds whichever instance was built
 * last.
 */
package com.android.basehelper.retrofit;

import android.content.Context;

import com.android.utils.Global;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class APIClient {

    public static Retrofit retrofit;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        /**
         * mData must be a valid base URL. Retrofit's baseUrl throws IllegalArgumentException on a
         * malformed one, or on one with a path that does not end in a slash.
         */
        public final Retrofit getClient(Context context, String mData) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(2L, TimeUnit.MINUTES);
            clientBuilder.readTimeout(2L, TimeUnit.MINUTES);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            Gson gson = new Gson();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.baseUrl(mData);
            retrofitBuilder.client(client);
            // Overwrites the instance that getUnsplash may have stored, so read the return value
            // rather than the field.
            APIClient.retrofit = retrofitBuilder.build();
            return APIClient.retrofit;
        }

        public final Retrofit getUnsplash() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and full request and response bodies for every call made
            // through this client.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(interceptor);
            clientBuilder.connectTimeout(2L, TimeUnit.MINUTES);
            clientBuilder.readTimeout(2L, TimeUnit.MINUTES);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(Global.UNSPLASH_URL);
            Gson gson = new Gson();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.client(client);
            APIClient.retrofit = retrofitBuilder.build();
            return APIClient.retrofit;
        }
    }
}
