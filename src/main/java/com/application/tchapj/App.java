package com.application.tchapj;

import android.app.Application;

import com.application.tchapj.utils.SpCache;

/**
 * The application: hands SpCache its Context.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SpCache.init(this);
    }
}
