package com.wellarel.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks for Network and Network_2, which run on the main thread after the request ends.
 */
public interface ResponseListener {
    void listenResponse(JSONObject result) throws JSONException;
    /**
     * Neither network class shown ever calls this overload.
     */
    void listenResponse(JSONArray result) throws JSONException;
    void listenError(String error);
}
