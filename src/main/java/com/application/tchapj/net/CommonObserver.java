/*
 * Base RxJava observer for network calls: subclasses must supply onNext, onCompleted does nothing,
 * and onError turns any failure into one of five string tags posted on the default EventBus.
 * Screens that subscribe to String events learn only the kind of failure, not its details.
 */
package com.application.tchapj.net;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

import rx.Observer;

public abstract class CommonObserver<T> implements Observer<T> {
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    @Override
    public void onCompleted() {

    }

    // Posts the kind of failure as a string event on the default EventBus
    @Override
    public void onError(Throwable e) {
        // Logs the throwable at debug level under the tag DOAING before it is classified.
        Log.d("DOAING", e.toString());
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // Retrofit raises HttpException for a non-2xx response, so a 404 and a 503 post the
            // same tag.
            EventBus.getDefault().post("HttpException");

        } else if (e instanceof UnknownHostException) {
            EventBus.getDefault().post("UnknownHostException");
        } else if (e instanceof ConnectException) {
            EventBus.getDefault().post("ConnectException");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            // Gson and org.json parse errors share one tag, so subscribers cannot tell which
            // parser failed.
            EventBus.getDefault().post("JsonParseException");

        } else {
            // Every other throwable, such as a socket timeout, gets the generic tag.
            EventBus.getDefault().post("Exception");

        }
    }

}
