// Stand-in for the AppLog log service (upload and event-verify endpoints; the real service can't be
// had): a MockWebServer dispatcher that takes posted event packs while it has room and answers 503
// (jammed) once it has none, and takes verify heartbeats for the verify cookies it has open.
package com.apm.applog.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LogCollector extends Dispatcher {
    /** Packs it still takes before it is jammed. */
    public int room = Integer.MAX_VALUE;
    public final List<JSONObject> packs = new ArrayList<>();
    public final Set<String> openVerifyCookies = new HashSet<>();
    /** The cookie of each verify heartbeat, in order. */
    public final List<String> heartbeats = new ArrayList<>();

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        JSONObject body;
        try {
            body = new JSONObject(request.getBody().readUtf8());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
        if (!"POST".equals(request.getMethod()) || request.getRequestUrl().queryParameter("aid") == null) {
            return new MockResponse().setResponseCode(400);
        }
        if (path.equals("/log/upload")) {
            if (!body.has("header")) {
                return new MockResponse().setResponseCode(400);
            }
            if (room <= 0) {
                return new MockResponse().setResponseCode(503);
            }
            room--;
            packs.add(body);
            return new MockResponse().setResponseCode(200);
        }
        if (path.equals("/log/verify")) {
            heartbeats.add(body.optString("cookie"));
            return new MockResponse().setResponseCode(openVerifyCookies.contains(body.optString("cookie")) ? 200 : 404);
        }
        return new MockResponse().setResponseCode(404);
    }
}
