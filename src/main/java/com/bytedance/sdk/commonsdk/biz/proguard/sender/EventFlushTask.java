/*
 * Sends the dispatcher's launch record as a one-element event list through its event handler, then
 * queues dispatch of the pending events on the dispatcher's handler.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.sender;

import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.event.Event;
import com.bytedance.sdk.commonsdk.biz.proguard.event.LaunchEvent;

import java.util.ArrayList;

public class EventFlushTask implements Runnable {

    public final EventDispatcher dispatcher;

    public EventFlushTask(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        LaunchEvent launchRecord = EventDispatcher.takeRecord(dispatcher);
        // With no record nothing is sent, and the pending events are not queued either.
        if (launchRecord != null) {
            try {
                ArrayList<Event> lists = new ArrayList<>();
                lists.add(launchRecord);
                dispatcher.getEventHandler().dispatch(lists);
                String appId = dispatcher.appConfig.getAppId();
                // Pending events are posted to the handler rather than dispatched inline, and only
                // when a handler exists and the app id is non-empty.
                if (dispatcher.handler != null && !TextUtils.isEmpty(appId)) {
                    dispatcher.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatcher.dispatch(dispatcher.pendingEvents);
                        }
                    });
                }
            } catch (Throwable th) {
                // Any failure, including one from dispatch, is printed and swallowed instead of
                // rethrown.
                th.printStackTrace();
            }
        }
    }
}
