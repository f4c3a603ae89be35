package com.wellarel.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network's callbacks. They run on the main thread after the request ends.
 */
public interface ResponseListener {
    void listenResponse(JSONObject result) throws JSONException;
    /**
     * Network never calls this overload.
     */
    void listenResponse(JSONArray result) throws JSONException;
    void listenError(String error);
}
