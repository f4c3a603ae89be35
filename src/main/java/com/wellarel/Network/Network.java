/*
 * Sends one HTTP request on a background AsyncTask and hands the parsed JSON reply to a
 * ResponseListener. A static networkCommunicate call builds a Network whose constructor stores the
 * body, URL and listener in fields and then starts at most one of three inner tasks. Those tasks
 * read dataToSend and activity from the enclosing instance, so the fields must be set before
 * execute is called. Each task reads the whole reply into one string, and onPostExecute then
 * either passes a JSONObject to listenResponse or calls listenError.
 */
package com.wellarel.Network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fires a single request per call. The result is delivered through the ResponseListener on the
 * main thread once the background task finishes. With a dataType, that chooses the request style:
 * "get_json" sends a GET and "post_json" sends a POST, both with JSON headers, while "string_json"
 * uses the plain connection.
 */
public class Network {

    ResponseListener activity;
    ProgressDialog progressDialog;
    Context context;
    private String dataToSend;
    private String dataType;
    String url;

    /**
     * With no dataType, this form always runs the plain NetworkTask and leaves dataType null.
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

    /**
     * Nothing is returned to the caller; the outcome arrives only through the listener callbacks.
     */
    public static void networkCommunicate(Context context, String dataToSend, String url, ResponseListener activity) {
        new Network(context, dataToSend, url, activity);
    }

    private Network(Context context,String dataType, String dataToSend, String url, ResponseListener activity) {
        this.dataToSend = dataToSend;
        this.dataType = dataType;
        this.activity = activity;
        this.url = url;
        if (context != null) {
            this.context = context;
        }


        // A switch on a String throws NullPointerException if dataType is null. Any value other
        // than the three cases starts no task, so the listener is never called.
        switch (dataType){
            case "get_json" :
                new NetworkTaskGetJson().execute(this.url);
                break;

            case "post_json" :
                new NetworkTaskPostJson().execute(this.url);
                break;

            case "string_json"  :
                new NetworkTask().execute(this.url);
                break;

            default:
                break;
        }



    }

    public static void networkCommunicate(Context context, String dataType,  String dataToSend, String url, ResponseListener activity) {
        new Network(context,dataType, dataToSend, url, activity);
    }


    /**
     * Parses the text only to test it. Only a JSON object counts, so a top-level array or plain
     * text returns false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    private class NetworkTaskGetJson extends AsyncTask<String, Void, String> {

        public static final String REQUEST_METHOD = "GET";

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the single argument given to execute, which is the url field.
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(REQUEST_METHOD);
                urlConnection.setDoOutput(false);
                urlConnection.addRequestProperty("Accept", "application/json");
                urlConnection.addRequestProperty("Content-Type", "application/json");


                if (dataToSend != null && !dataToSend.equals("")) {
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write(dataToSend);
                    wr.flush();
                }

                // readLine drops line breaks, so a multi-line reply is joined into one line, which
                // JSON parsing tolerates.
                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();

            } catch (Exception ex) {
                // This returns the exception's text in place of a body, so a failure reaches the
                // listener as "Server Error".
                return ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Runs on the main thread. The response is never null here, since doInBackground
            // returns either the body or the exception text.
            Log.d("Response", response);
            // Since isJSONValid has just parsed the same string, the parse below succeeds; a
            // failure there would be caught and leave the listener with no callback at all.
            if (isJSONValid(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // listenResponse may throw JSONException. That is caught below and only
                    // printed, so errors raised inside the listener never reach listenError.
                    activity.listenResponse(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {
                // Any reply that is not a JSON object, including exception text or a JSON array,
                // is reported with this fixed text. The actual body is visible only in the log
                // line above.
                activity.listenError("Server Error");
            }
        }


    }

    private class NetworkTaskPostJson extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                // Enables writing the JSON body through getOutputStream.
                urlConnection.setDoOutput(true);
                urlConnection.addRequestProperty("Accept", "application/json");
                urlConnection.addRequestProperty("Content-Type", "application/json");


                // With a null or empty dataToSend no body is written, but the request is still a
                // POST with JSON headers.
                if (dataToSend != null && !dataToSend.equals("")) {
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write(dataToSend);
                    wr.flush();
                }

                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();

            } catch (Exception ex) {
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
                activity.listenError("Server Error");
            }
        }
    }

    private class NetworkTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                // No request method, Accept or Content-Type is set here, unlike in the two JSON
                // tasks.
                URLConnection urlConnection = url.openConnection();;
                urlConnection.setDoOutput(true);

                if (dataToSend != null && !dataToSend.equals("")) {
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write(dataToSend);
                    wr.flush();
                }

                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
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
                // Uses the same fixed message as the JSON tasks, so callers cannot tell which task
                // failed or why.
                activity.listenError("Server Error");
            }
        }
    }
}
