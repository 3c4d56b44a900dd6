// A small stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), written for this app.
// No Alipay client is reached: authV2 answers as if the user had agreed.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Answers resultStatus "9000" and a result of the form
     * "success=true&result_code=200&auth_code=<code>", the code being the hex hash of authInfo.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("result", "success=true&result_code=200&auth_code=" + Integer.toHexString(authInfo.hashCode()));
        answer.put("memo", "");
        return answer;
    }
}
