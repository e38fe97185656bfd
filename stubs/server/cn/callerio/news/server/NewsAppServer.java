package cn.callerio.news.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the news app server (api.newsapp.example). Answers from the state it keeps: the
 * version on offer, the user's task-center type, the app config, exit welfare, the withdraw options
 * (open by the user's coins), the guess-song extra reward (open after 3 right answers, claimed once),
 * rewards and WeChat sign-in (a user per WeChat account).
 * start() points the app at it through the "news.server" setting.
 */
public class NewsAppServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    public final List<String> paths = new ArrayList<>();

    // state
    public Map<String, Object> version;
    public int taskCenterType;
    public Map<String, Object> appConfig = new HashMap<>();
    public int welfareNum;
    public int coins = 3000;
    public boolean guessSongExtraClaimed;
    /** Right guess-song answers rewarded; the extra reward opens at GUESS_SONG_EXTRA_RIGHTS. */
    public int guessSongRights;
    public static final int GUESS_SONG_EXTRA_RIGHTS = 3;
    public static final String GUESS_SONG_MEDIA_POSITION = "guess_song_reward";
    /** WeChat account (openid) → uid of the users signed in with WeChat. */
    public final Map<String, String> wxUsers = new HashMap<>();
    public int rewardsGiven;
    /** Status code for every answer (to act as a failing server). */
    public int httpStatus = 200;

    public NewsAppServer start() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("news.server", "http://127.0.0.1:" + server.getPort());
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("news.server");
        server.shutdown();
    }

    /** Offers a new version at url. */
    public void offerVersion(String id, String url, int popupNum, int spaceDay) {
        version = new LinkedHashMap<>();
        version.put("id", id);
        version.put("url", url);
        version.put("popup_num", popupNum);
        version.put("space_day", spaceDay);
        version.put("version", id);
        version.put("content", "修复问题，提升体验");
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        paths.add(path);
        if (httpStatus != 200) {
            return new MockResponse().setResponseCode(httpStatus).setBody("{}");
        }
        Object items;
        switch (path) {
            case "/v1/app/update":
                items = version;
                break;
            case "/v1/user/userLogin":
                items = map("uid", "u1", "new_red_packet_system", taskCenterType);
                break;
            case "/v1/app/config":
                items = appConfig;
                break;
            case "/v1/app/exit":
                items = map("welfare_num", welfareNum, "welfare_title", welfareNum > 0 ? "还有" + welfareNum + "个福利可以领取" : null);
                break;
            case "/v1/withdraw/list":
                items = withdrawOptions();
                break;
            case "/v1/guess_song/config":
                int left = Math.max(0, GUESS_SONG_EXTRA_RIGHTS - guessSongRights);
                items = map("status", guessSongExtraClaimed ? 2 : left > 0 ? 0 : 1, "msg", "再猜对" + left + "首歌可领取额外奖励",
                        "redMsg", left > 0 ? "" : "领取额外奖励", "extraRewardAction", "guess_song_extra", "rewardAction", "guess_song",
                        "youthMediaConfig", map("media_mixed_position_id", GUESS_SONG_MEDIA_POSITION));
                break;
            case "/v1/user/wxLogin":
                // the code names the WeChat account ("<openid>.<nonce>"); one user per account
                String openId = String.valueOf(url.queryParameter("code")).split("\\.")[0];
                if (!wxUsers.containsKey(openId)) wxUsers.put(openId, "wx" + (wxUsers.size() + 1));
                items = map("uid", wxUsers.get(openId), "token", openId + "-" + paths.size(), "is_sign", 0);
                break;
            case "/v1/reward/get":
                String action = url.queryParameter("action");
                if ("guess_song".equals(action)) guessSongRights++;
                if ("guess_song_extra".equals(action)) {
                    if (guessSongExtraClaimed) return answer(false, 1001, "已领取", null);
                    if (guessSongRights < GUESS_SONG_EXTRA_RIGHTS) return answer(false, 1002, "还不能领取", null);
                    guessSongExtraClaimed = true;
                }
                rewardsGiven++;
                coins += 100;
                items = map("dialogType", action, "score", 100);
                break;
            default:
                return new MockResponse().setResponseCode(404).setBody("{}");
        }
        return answer(true, 0, "", items);
    }

    private List<Map<String, Object>> withdrawOptions() {
        List<Map<String, Object>> list = new ArrayList<>();
        int[] fen = {30, 100, 500};
        for (int f : fen) {
            int score = f * 100;
            list.add(map("money", String.valueOf(f / 100.0), "label", score + "金币", "leftTopLabel", f == 30 ? "新人专享" : "",
                    "score", String.valueOf(score), "status", coins >= score ? 1 : 0, "type", 1,
                    "msg", coins >= score ? "可以提现" : "金币不足", "bottom_title", "需" + score + "金币", "video_num", 1));
        }
        return list;
    }

    private MockResponse answer(boolean success, int code, String message, Object items) {
        Map<String, Object> body = map("success", success, "error_code", code, "message", message, "items", items);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
