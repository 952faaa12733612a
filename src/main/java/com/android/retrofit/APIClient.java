package com.android.retrofit;

import com.android.utils.Global;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import k.b0;

import m.h0;

public class APIClient {

    public static String BASE_URL = "";
    public static String MAIN_BASE_URL = "";
    public static String RESOURCE_URL = "";
    public static final String APPEND_URL;
    public static h0 retrofit;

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
     * Field initializers run in textual order, so appendlistlist must be declared above this list
     * and both above the static block.
     */
    public static ArrayList<String> mappendlist = new ArrayList<String>() {
        {
            for (int i = 0; i < appendlistlist.size(); i++) {
                add(Global.toDrawing(appendlistlist.get(i) - 7));
            }
        }
    };

    static {
        // Runs once at class load, so later changes to BASE_URL never reach APPEND_URL.
        APPEND_URL = getAppendString();
    }

    public static String getAppendString() {
        String appendurl = "";
        for (int i = 0; i < mappendlist.size(); i++) {
            appendurl += mappendlist.get(i);
        }
        return BASE_URL + appendurl;
    }

    /**
     * Every call builds a new client and overwrites the shared retrofit field. If building throws,
     * the trace is printed and the previous value, possibly null, is returned.
     */
    public static h0 getClient() {

        b0.a okhttpClient = new b0.a();
        k.n0.a interceptor = new k.n0.a();
        interceptor.d(k.n0.a.a_2.BODY);

        okhttpClient.c_3.add(interceptor);
        // Both timeouts are two minutes.
        okhttpClient.b(2, TimeUnit.MINUTES);
        okhttpClient.a(2, TimeUnit.MINUTES);
        b0 client = new b0(okhttpClient);
        try {
            h0.b builder = new h0.b();
            builder.a(BASE_URL);
            m.m0.a.a converterFactory = m.m0.a.a.c();
            Objects.requireNonNull(converterFactory, "factory == null");
            builder.d.add(converterFactory);
            builder.c(client);

            retrofit = builder.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit;

    }

    /**
     * Same setup against Global.UNSPLASH_URL, but with no catch. It also replaces the shared
     * retrofit field, so later reads of that field get this client.
     */
    public static h0 getUnsplash() {

        b0.a okhttpClient = new b0.a();
        k.n0.a interceptor = new k.n0.a();
        interceptor.d(k.n0.a.a_2.BODY);

        okhttpClient.c_3.add(interceptor);
        okhttpClient.b(2, TimeUnit.MINUTES);
        okhttpClient.a(2, TimeUnit.MINUTES);
        b0 client = new b0(okhttpClient);

        h0.b builder = new h0.b();
        builder.a(Global.UNSPLASH_URL);

        m.m0.a.a converterFactory = m.m0.a.a.c();
        Objects.requireNonNull(converterFactory, "factory == null");
        builder.d.add(converterFactory);
        builder.c(client);

        retrofit = builder.b();

        return retrofit;

    }
}
