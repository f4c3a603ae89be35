/*
 * Calls Network.networkCommunicate directly, without any screen, and checks where each answer
 * lands. A login request must reach listenResponse with the signed-in member's data. A request to
 * a path with no handler must reach listenError with "Server Error". Every request in a test is
 * started before any wait, so the requests are in flight together. Each request has its own
 * Listener, so answers cannot be mixed up.
 */
package com.wellarel;

import com.wellarel.Network.API;
import com.wellarel.Network.Network;
import com.wellarel.Network.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Network hands a JSON object to listenResponse and a failure to listenError, in each request style. */
public class NetworkTest extends AppTest {

    /** Records what the request handed back. */
    static class Listener implements ResponseListener {
        /**
         * Set by the object callback, and left null if the request fails or its answer arrives as
         * an array.
         */
        JSONObject response;
        String error;

        @Override
        public void listenResponse(JSONObject result) {
            response = result;
        }

        /**
         * The array callback records nothing, so an array answer never makes done() true and the
         * wait for it would not be met.
         */
        @Override
        public void listenResponse(JSONArray result) {
        }

        @Override
        public void listenError(String error) {
            this.error = error;
        }

        /**
         * True once either callback has fired, and both assertion helpers wait on it.
         */
        boolean done() {
            return response != null || error != null;
        }
    }

    /**
     * UNKNOWN points at a path the backend has no handler for, which produces the error case.
     */
    private static final String LOGIN = API.BASE_URL + API.LOGIN, UNKNOWN = API.BASE_URL + "nosuchendpoint";

    private static void assertSignedIn(Listener listener) throws Exception {
        waitFor("answer", listener::done);
        assertNull(listener.error);
        // status must be true and data.mid must equal the test member's id.
        assertTrue(listener.response.getBoolean("status"));
        assertEquals(MID, listener.response.getJSONObject("data").getString("mid"));
    }

    private static void assertError(Listener listener) {
        waitFor("error", listener::done);
        assertNull(listener.response);
        assertEquals("Server Error", listener.error);
    }

    @Test
    public void networkHandsTheAnswerOrTheErrorToTheListener() throws Exception {
        Listener ok = new Listener(), bad = new Listener();
        // The four-argument form sends the credentials as a form-encoded body.
        Network.networkCommunicate(context(), "userName=" + MID + "&Password=" + PASSWORD, LOGIN, ok);
        Network.networkCommunicate(context(), "", UNKNOWN, bad);
        assertSignedIn(ok);
        assertError(bad);
    }

    @Test
    public void eachDataTypeHandsTheAnswerOrTheErrorToTheListener() throws Exception {
        Listener post = new Listener(), get = new Listener(), plain = new Listener(), bad = new Listener();
        // The data-type argument chooses how the request is sent. post_json sends a JSON object
        // body, get_json puts the credentials in the query string, and string_json sends a
        // form-encoded string.
        Network.networkCommunicate(context(), "post_json",
                new JSONObject().put("userName", MID).put("Password", PASSWORD).toString(), LOGIN, post);
        // The GET login uses the mobile number as the user name, yet the answer must still carry
        // MID, so signing in by mobile number is checked as well.
        Network.networkCommunicate(context(), "get_json", "", LOGIN + "?userName=" + MOBILE + "&Password=" + PASSWORD, get);
        Network.networkCommunicate(context(), "string_json", "userName=" + MID + "&Password=" + PASSWORD, LOGIN, plain);
        Network.networkCommunicate(context(), "get_json", "", UNKNOWN, bad);
        assertSignedIn(post);
        assertSignedIn(get);
        assertSignedIn(plain);
        assertError(bad);
    }
}
