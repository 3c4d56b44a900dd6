package com.application.tchapj.net;

import com.application.tchapj.resource.DefaultRes;
import com.application.tchapj.resource.HttpService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the app's API service. The base URL is the system property "tchapj.api" (a run or test sets
 * it to the local server, e.g. http://127.0.0.1:8080/whby/), else DefaultRes.API_BAS_URL. The
 * service is built once per base URL value.
 */
public class NetworkHandle {

    private static final NetworkHandle INSTANCE = new NetworkHandle();

    private String baseUrl;
    private HttpService httpService;

    private NetworkHandle() {
    }

    public static NetworkHandle getInstance() {
        return INSTANCE;
    }

    public synchronized HttpService process() {
        String url = System.getProperty("tchapj.api", DefaultRes.API_BAS_URL);
        if (httpService == null || !url.equals(baseUrl)) {
            httpService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(HttpService.class);
            baseUrl = url;
        }
        return httpService;
    }
}
