package com.wellarel.Network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fires a single request per call. The result is delivered through the ResponseListener on the
 * main thread once the background task finishes.
 */
public class Network {

    ResponseListener activity;
    ProgressDialog progressDialog;
    Context context;
    private String dataToSend;
    String url;

    /**
     * Starting the task from the constructor means that creating an instance is itself the
     * request. No reference to the instance is kept.
     */
    private Network(Context context, String dataToSend, String url, ResponseListener activity) {
        this.dataToSend = dataToSend;
        this.activity = activity;
        this.url = url;
        if (context != null) {
            this.context = context;
        }
        new NetworkTask().execute(this.url);
    }

    public static void networkCommunicate(Context context, String dataToSend, String url, ResponseListener activity) {
        new Network(context, dataToSend, url, activity);
    }


    /**
     * Only a JSON object counts as valid here. A top-level JSON array is rejected, so the array
     * overload of listenResponse is never called from this class.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    private class NetworkTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                URLConnection urlConnection = url.openConnection();;
                // Setting output on makes a plain HTTP connection send a POST, even when there is
                // no body.
                urlConnection.setDoOutput(true);

                // A null or empty body skips the write entirely.
                if (dataToSend != null && !dataToSend.equals("")) {
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write(dataToSend);
                    wr.flush();
                }

                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                // Line breaks are dropped during reading, which does no harm to JSON but would
                // alter text that depends on newlines.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();

            } catch (Exception ex) {
                // On failure the exception's text comes back as if it were the response body.
                // Because it is not JSON, the listener ends up with "Server Error".
                return ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            Log.d("Response", response);
            if (isJSONValid(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    activity.listenResponse(jsonObject);


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {
                // Every non-JSON result is reported with this same text, whether it was a network
                // failure or a malformed body.
                activity.listenError("Server Error");
            }
        }
    }
}
