// Stand-in for the reading-task module's third-app backend (api/web/third-app/*), which can't be had
// here. A loopback MockWebServer whose answers are computed from the requests it got: users are
// registered with their daily task count, news pages are cut from a numbered article list, and
// every accepted read raises the user's readCount and with it the three reading rounds.
package com.calsalio.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ThirdAppServer extends Dispatcher {
    private static final String API = "/api/web/third-app/";

    /** One registered user of one app. */
    static class User {
        String secret;
        int taskNeedCount;
        int readCount;
        final Set<String> readIds = new HashSet<String>();
        /** when the last round was filled (ms), for the wait before the next one */
        long roundFilledAt;
    }

    public final MockWebServer server = new MockWebServer();
    private final int totalNews;
    private final long roundWaitMillis;
    private final Map<String, User> users = new HashMap<String, User>();

    /**
     * @param totalNews       how many articles get-news pages through
     * @param roundWaitMillis wait after a filled round before the next one can be read
     */
    public ThirdAppServer(int totalNews, long roundWaitMillis) {
        this.totalNews = totalNews;
        this.roundWaitMillis = roundWaitMillis;
        server.setDispatcher(this);
    }

    public ThirdAppServer start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    /** Base URL to give the module (TaskSettings.baseUrl). */
    public String baseUrl() {
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/article/")) {
            return article(path.substring("/article/".length()));
        }
        if (!path.startsWith(API) || !"POST".equals(request.getMethod())) {
            return json(404, "{\"code\":404,\"msg\":\"no such endpoint\"}");
        }
        Map<String, String> form = form(request.getBody().readUtf8());
        String endpoint = path.substring(API.length());
        if (endpoint.equals("third-app-register")) {
            return register(form);
        }
        User user = users.get(request.getHeader("appId") + "/" + request.getHeader("userIdentity"));
        if (user == null) {
            return json(401, "{\"code\":401,\"msg\":\"not registered\"}");
        }
        switch (endpoint) {
            case "third-app-day-task-data":
                return json(200, dayTask(user));
            case "third-app-get-news":
                return news(form);
            case "third-app-report-data":
                return report(user, form);
            default:
                return json(404, "{\"code\":404,\"msg\":\"no such endpoint\"}");
        }
    }

    private MockResponse register(Map<String, String> form) {
        String appId = form.get("appId");
        String secret = form.get("appSecret");
        String identity = form.get("userIdentity");
        int count;
        try {
            count = Integer.parseInt(form.get("taskNeedCount"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (empty(appId) || empty(secret) || empty(identity) || count <= 0) {
            return json(400, "{\"code\":400,\"msg\":\"appId, appSecret, userIdentity and taskNeedCount > 0 needed\"}");
        }
        User user = users.get(appId + "/" + identity);
        if (user == null) {
            user = new User();
            users.put(appId + "/" + identity, user);
        } else if (!user.secret.equals(secret)) {
            return json(403, "{\"code\":403,\"msg\":\"wrong appSecret\"}");
        }
        user.secret = secret;
        user.taskNeedCount = count;
        return json(200, "{\"code\":200,\"msg\":\"ok\",\"userIdentity\":\"" + identity + "\",\"taskNeedCount\":" + count
                + ",\"readCount\":" + user.readCount + "}");
    }

    /** Reads per round: the daily count split over three rounds. */
    private static int perRound(User user) {
        return (user.taskNeedCount + 2) / 3;
    }

    /** ms until the next round opens, 0 when it is open (or no round is waiting). */
    private long waitLeft(User user) {
        if (user.readCount == 0 || user.readCount % perRound(user) != 0 || user.readCount >= user.taskNeedCount) {
            return 0;
        }
        return Math.max(0, user.roundFilledAt + roundWaitMillis - System.currentTimeMillis());
    }

    private String dayTask(User user) {
        int per = perRound(user);
        int current = Math.min(user.readCount / per, 2);
        long wait = waitLeft(user);
        boolean done = user.readCount >= user.taskNeedCount;
        StringBuilder out = new StringBuilder("{\"readCount\":" + user.readCount + ",\"taskNeedCount\":" + user.taskNeedCount
                + ",\"roundCanReadNumber\":" + per);
        String[] names = {"firstRound", "secondRound", "thirdRound"};
        for (int k = 0; k < 3; k++) {
            int count = Math.max(0, Math.min(user.readCount - k * per, per));
            boolean open = !done && k == current && (k == 0 || wait == 0);
            // the round waiting to open shows its countdown
            long interval = k > 0 && k == user.readCount / per && wait > 0 ? wait : 0;
            out.append(",\"").append(names[k]).append("\":{\"taskCount\":").append(count)
                    .append(",\"canRead\":").append(open);
            if (k > 0) {
                out.append(",\"timeInterval\":").append(interval);
            }
            out.append('}');
        }
        return out.append('}').toString();
    }

    private MockResponse news(Map<String, String> form) {
        int index;
        int size;
        try {
            index = Integer.parseInt(form.get("pageIndex"));
            size = Integer.parseInt(form.get("pageSize"));
        } catch (NumberFormatException e) {
            return json(400, "{\"code\":400,\"msg\":\"pageIndex and pageSize needed\"}");
        }
        StringBuilder items = new StringBuilder();
        LocalDateTime newest = LocalDateTime.of(2026, 12, 16, 9, 0);
        for (int i = Math.max(0, (index - 1) * size); i < Math.min(totalNews, index * size); i++) {
            long id = i + 1;
            if (items.length() > 0) {
                items.append(',');
            }
            items.append("{\"id\":").append(id)
                    .append(",\"title\":\"资讯 ").append(id).append("\"")
                    .append(",\"author\":\"作者").append(id % 4 + 1).append("\"")
                    .append(",\"releaseTime\":\"").append(newest.minusMinutes(37 * i)).append("\"")
                    .append(",\"cateName\":\"").append(server.url("/article/" + id)).append("\"}");
        }
        return json(200, "{\"totalCount\":" + totalNews + ",\"items\":[" + items + "]}");
    }

    private MockResponse report(User user, Map<String, String> form) {
        String id = form.get("id");
        if (empty(id) || empty(form.get("timeStamp"))) {
            return json(200, "{\"code\":400,\"msg\":\"id and timeStamp needed\"}");
        }
        if ("true".equals(form.get("isBadLink"))) {
            return json(200, "{\"code\":410,\"msg\":\"bad link noted\"}");
        }
        if (user.readCount >= user.taskNeedCount) {
            return json(200, "{\"code\":403,\"msg\":\"today's task is done\"}");
        }
        if (waitLeft(user) > 0) {
            return json(200, "{\"code\":425,\"msg\":\"next round not open yet\"}");
        }
        if (!user.readIds.add(id)) {
            return json(200, "{\"code\":409,\"msg\":\"already read\"}");
        }
        user.readCount++;
        if (user.readCount % perRound(user) == 0) {
            user.roundFilledAt = System.currentTimeMillis();
        }
        return json(200, "{\"code\":200,\"msg\":\"ok\",\"readCount\":" + user.readCount + "}");
    }

    /** The article page: a link with id js_name that leads out to WeChat. */
    private MockResponse article(String id) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>资讯 " + id + "</h1><a id=\"js_name\" href=\"weixin://dl/article/" + id
                        + "\">阅读原文</a></body></html>");
    }

    private static MockResponse json(int status, String body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
