/*
 * Runs as a periodic sync task whose send() first reports and flushes a play_session bundle, then
 * builds a JSON header from the report config, parses the new events out of it, and posts them
 * together with pending stored events. The downgrade controller gates each batch: a throttle
 * window caps how many batches run, a server-busy reply raises its persisted index, and enough
 * successes lower it. Within a batch, the network config's window cap and sampling rate can drop
 * single events. Outcomes are sorted into success and failure lists, handed to the event store,
 * and drive dispatcher.needRetry.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.sender;

import android.os.Bundle;

import com.apm.applog.AppLog;
import com.bytedance.apm.common.utility.NetworkUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.util.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.util.JsonBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.config.JsonCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.downgrade.DowngradeController;
import com.bytedance.sdk.commonsdk.biz.proguard.store.EventItem;
import com.bytedance.sdk.commonsdk.biz.proguard.store.EventStore;
import com.bytedance.sdk.commonsdk.biz.proguard.text.KeyBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.net.EventPoster;
import com.bytedance.sdk.commonsdk.biz.proguard.net.UrlResolver;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.NetworkConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.ReportConfig;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class SenderTask extends BaseTask {

    /**
     * The single interval 1000 * 10 = 10000 returned by getIntervals; the array is static, so
     * every instance shares it.
     */
    public static final long[] DEFAULT_DELAYS = {1000 * 10};

    /**
     * Congestion state keyed with the prefix sender_; send() reads and writes its index, count,
     * level, timestamp and lastTime fields directly.
     */
    public DowngradeController downgrade;

    public SenderTask(EventDispatcher dispatcher) {
        // The dispatcher must be non-null and already carry its networkConfig, since the
        // controller is built from it here.
        super(dispatcher);
        downgrade = new DowngradeController("sender_", dispatcher.networkConfig);
    }

    @Override
    public long[] getIntervals() {
        return DEFAULT_DELAYS;
    }

    @Override
    public String getName() {
        return "sender";
    }

    @Override
    public boolean isSync() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns true whenever the header JSON is built, even if the batch was throttled or had
     * nothing to post; false only for an empty report config or a null JSON object.
     */
    @Override
    public boolean send() {
        long curTime = System.currentTimeMillis();

        Session session = dispatcher.session;
        // The session report runs before the report-config checks, so it happens even when send()
        // then returns false.
        if (null != session) {
            Bundle bundle = session.buildBundle(curTime, 50000L);
            if (null != bundle) {
                AppLog.getInstance(dispatcher.reportConfig.getContext()).onEventV3("play_session", bundle);
                AppLog.getInstance(dispatcher.reportConfig.getContext()).flush();
            }
        }

        boolean result;
        EventStore store = dispatcher.getEventStore();
        ReportConfig reportConfig = dispatcher.reportConfig;
        // An empty report config ends the run with false, leaving the event store and downgrade
        // state untouched.
        if (reportConfig.size() != 0) {
            // 会话需要时，添加当前网络接入类型
            Session curSession = dispatcher.session;
            // The access type is put into the report config before toMap(), so it is part of the
            // header built below.
            if (curSession != null && curSession.isEnabled()) {
                reportConfig.put("access", NetworkUtils.getNetworkAccessType(NetworkUtils
                        .getNetworkTypeFast(reportConfig.context)));
            }
            // 构建上报数据
            JSONObject object = JsonBuilder.build(reportConfig.toMap());
            if (object != null) {
                // 回调自定义头部
                JsonCallback customCallback = AppLog.getHeaderCustomCallback();
                // The callback runs before parsing, so any fields it adds or changes are what
                // store.parse sees.
                if (customCallback != null) {
                    customCallback.onResult(object);
                }
                // 解析本次的事件
                ArrayList<EventItem> list = store.parse(object);

                EventStore eventStore = dispatcher.getEventStore();
                ArrayList<EventItem> mSuccessList = new ArrayList<>();
                ArrayList<EventItem> mFailList = new ArrayList<>();
                // 发送服务：拥塞控制
                boolean allowed;
                // With congestion control off every batch is allowed and the downgrade fields are
                // left as they are.
                if (downgrade.isCongestionControlEnabled()) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - downgrade.timestamp;
                    long[][] levels = DowngradeController.DOWNGRADE_LEVELS;
                    int index = downgrade.downgradeIndex;
                    // DOWNGRADE_LEVELS[downgradeIndex][0] is the throttle window and [2] the sends allowed in
                    // it; e.g. a cap of 3 allows three sends and blocks the fourth until the
                    // window elapses, when the count restarts at 1.
                    if (elapsed >= levels[index][0]) {
                        // The count restarts at 1 because this batch is the first of the new
                        // window.
                        downgrade.count = 1;
                        downgrade.timestamp = now;
                        allowed = true;
                    } else {
                        int sendCount = downgrade.count;
                        if (sendCount >= levels[index][2]) {
                            allowed = false;
                        } else {
                            downgrade.count = sendCount + 1;
                            allowed = true;
                        }
                    }
                } else {
                    allowed = true;
                }
                // A throttled batch posts nothing: only the new events go to the failure list,
                // pending ones go into neither list, and needRetry keeps its previous value.
                if (!allowed) {
                    // 被限流，本次事件全部记为失败
                    mFailList.addAll(list);
                    eventStore.update(mSuccessList, mFailList, list);
                } else {
                    EventDispatcher dispatcher = this.dispatcher;
                    NetworkConfig networkConfig = dispatcher.networkConfig;
                    ReportConfig rconfig = dispatcher.reportConfig;
                    // hevent 是本次要发送的全部事件
                    ArrayList<EventItem> hevent = new ArrayList<>();
                    // New events are added before pending ones, so they are posted first, and a
                    // busy reply that stops the loop skips the items after it.
                    if (!list.isEmpty()) {
                        hevent.addAll(list);
                    }
                    // 从事件库取出之前未发送的事件
                    ArrayList<EventItem> packPendingList = eventStore.getPending();
                    // 之前的事件不为空，则一并发送
                    if (!packPendingList.isEmpty()) {
                        hevent.addAll(packPendingList);
                    }

                    // With nothing to send, the store is not updated, needRetry is unchanged and
                    // nothing is logged.
                    if (hevent.size() > 0) {
                        // 取到服务端的接收地址
                        String[] urls = UrlResolver.resolve(this.dispatcher, rconfig.toMap(), false);
                        boolean allowNoLaunch = networkConfig.allowNoLaunch;
                        for (EventItem item : hevent) {
                            boolean postFlag = false;
                            // Items with a null or empty pack skip the cap, sampling and posting
                            // and count as successes.
                            if (item.pack != null && item.pack.length > 0) {
                                // 按时间窗口限制发送数量
                                if (networkConfig.samplingRate > 0) {
                                    long windowSize = networkConfig.getWindowMillis();
                                    long curTimeForSample = System.currentTimeMillis();
                                    long windowStart = networkConfig.windowStart;
                                    // Events inside the current window are dropped once
                                    // windowCount reaches windowLimit; otherwise they bump the
                                    // count.
                                    if (curTimeForSample < windowStart + windowSize) {
                                        int windowCount = networkConfig.windowCount;
                                        if (windowCount >= networkConfig.windowLimit) {
                                            postFlag = true;
                                        } else {
                                            // 窗口内未达上限，计数加一
                                            windowCount++;
                                            networkConfig.windowCount = windowCount;
                                        }
                                    } else {
                                        // 快速计算当前时间处于第 i 单位时间位
                                        networkConfig.windowStart = (curTimeForSample - windowStart) / windowSize * windowSize + windowStart;
                                        networkConfig.windowCount = 1;
                                    }
                                }
                                // 按采样率随机丢弃
                                if (!postFlag) {
                                    // Traced: samplingRate <= 0 keeps every event, samplingRate >=
                                    // 10000 drops every event, and in between an event is dropped
                                    // when nextInt(10000) < samplingRate, so 2500 drops about a
                                    // quarter.
                                    int samplingRate = networkConfig.samplingRate;
                                    postFlag = !(samplingRate < 10000
                                            && (samplingRate <= 0 || samplingRate >= 10000
                                            || new Random().nextInt(10000) >= networkConfig.samplingRate));
                                }
                                // 被丢弃的事件，只有本次的新事件记为失败
                                if (postFlag) {
                                    // Dropped pending items go into neither list.
                                    if (list.contains(item)) {
                                        mFailList.add(item);
                                    }
                                    continue;
                                }

                                int code;
                                // Without a launch pack and with allowNoLaunch off, nothing is
                                // posted but the code is set to 200, so the item counts as a
                                // success and can lower the downgrade index.
                                if (item.isLaunchPack() || allowNoLaunch) {
                                    code = EventPoster.post(urls, item.pack, networkConfig);
                                } else {
                                    Logger.log("no launch pack.", null);
                                    code = 200;
                                }
                                // A busy reply raises the downgrade index, marks only a new event
                                // as failed, and breaks out of the loop, so later items land in
                                // neither list.
                                if (EventPoster.isServerBusy(code)) {
                                    // 提升限流等级
                                    if (downgrade.isCongestionControlEnabled()) {
                                        // At the top index nothing is persisted and only the
                                        // success counter is cleared.
                                        if (downgrade.downgradeIndex < DowngradeController.DOWNGRADE_LEVELS.length - 1) {
                                            long now = System.currentTimeMillis();
                                            downgrade.downgradeIndex++;
                                            // Count 1 and timestamp now start a fresh throttle
                                            // window at the raised index; level 0 restarts the
                                            // success count.
                                            downgrade.count = 1;
                                            downgrade.level = 0;
                                            downgrade.timestamp = now;
                                            downgrade.lastTime = now;
                                            // Index and change time are stored under keys joining
                                            // the prefix with downgrade_time and downgrade_index.
                                            downgrade.config.sp.edit()
                                                    .putLong(KeyBuilder.concat(new StringBuilder(),
                                                            downgrade.prefix, "downgrade_time"), now)
                                                    .putInt(KeyBuilder.concat(new StringBuilder(),
                                                            downgrade.prefix, "downgrade_index"), downgrade.downgradeIndex)
                                                    .apply();
                                        } else {
                                            downgrade.level = 0;
                                        }
                                    }
                                    if (list.contains(item)) {
                                        item.status = code;
                                        mFailList.add(item);
                                    }
                                    break;
                                }
                                // Other non-200 codes fail the item whether it is new or pending,
                                // unlike drops and busy replies, and the loop moves on.
                                if (code != 200) {
                                    item.status = code;
                                    mFailList.add(item);
                                    continue;
                                }
                                // 连续成功足够次数后降低一级限流
                                if (downgrade.isCongestionControlEnabled()) {
                                    long now = System.currentTimeMillis();
                                    int successCount = downgrade.level;
                                    // Counts successes while below DOWNGRADE_LEVELS[downgradeIndex][1] and
                                    // within 30 minutes (1800000 ms) of the last level change;
                                    // after that, a success steps one level down unless already at
                                    // 0, and the new index is persisted with the change time.
                                    if (successCount < DowngradeController.DOWNGRADE_LEVELS[downgrade.downgradeIndex][1]
                                            && now - downgrade.lastTime <= 1800000L) {
                                        successCount++;
                                        downgrade.level = successCount;
                                    } else if (downgrade.downgradeIndex > 0) {
                                        long changeTime = System.currentTimeMillis();
                                        downgrade.downgradeIndex--;
                                        downgrade.count = 1;
                                        // Level 1 counts this success toward the next step down;
                                        // at index 0 with the count or time limit reached nothing
                                        // changes.
                                        downgrade.level = 1;
                                        downgrade.timestamp = changeTime;
                                        downgrade.lastTime = changeTime;
                                        downgrade.config.sp.edit()
                                                .putLong(KeyBuilder.concat(new StringBuilder(),
                                                        downgrade.prefix, "downgrade_time"), changeTime)
                                                .putInt(KeyBuilder.concat(new StringBuilder(),
                                                        downgrade.prefix, "downgrade_index"), downgrade.downgradeIndex)
                                                .apply();
                                    }
                                }
                                mSuccessList.add(item);
                            } else {
                                mSuccessList.add(item);
                            }
                        }

                        // 有失败事件则需要重试
                        dispatcher.needRetry = mFailList.size() > 0;
                        if (mSuccessList.size() > 0 || mFailList.size() > 0) {
                            eventStore.update(mSuccessList, mFailList, list);
                        }
                        Logger.log("sender " + mSuccessList.size() + " " + hevent.size(), null);
                    }
                }
                result = true;
            } else {
                Logger.log((Throwable) null);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public long getDelayMillis() {
        // The next run is delayed by the same window length used for the per-window cap.
        return dispatcher.networkConfig.getWindowMillis();
    }

}
