/*
 * A success-or-failure callback in which onFailed carries no error detail.
 */
package com.cytanix.net;

import org.json.JSONObject;

public interface HttpListener {
    void onSuccess(JSONObject result);

    void onFailed();
}
