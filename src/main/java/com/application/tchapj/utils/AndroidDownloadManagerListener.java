/*
 * Callback contract with a success message, a failure throwable and a preparation hook.
 */
package com.application.tchapj.utils;

public interface AndroidDownloadManagerListener {

    void onSuccess(String message);

    void onFailed(Throwable e);

    void onPrepare();

}
