// Stand-in for the Tencent GDT (优量汇) ad loaders: one plain loader serves every format the YLH media
// request. A load answers on the main thread with what fill()/noFill()
// set for the position id (ecpm and material, or an error), and fails while GDTAdSdk is not started;
// show()/bindView() expose the ad, and click()/close()/playToEnd() act as the user on it.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTAd {

    public abstract static class ADListener {
        public abstract void onADLoad();

        public abstract void onNoAD(AdError error);

        public void onADExpose() {
        }

        public void onADClick() {
        }

        public void onADClose() {
        }

        public void onReward() {
        }
    }

    private static final Map<String, Object> FILLS = new HashMap<>();

    /** Loads of this position succeed with this ecpm and material. */
    public static void fill(String posId, int ecpm, String title, String desc, String imageUrl) {
        FILLS.put(posId, new String[]{String.valueOf(ecpm), title, desc, imageUrl});
    }

    /** Loads of this position fail with this error. */
    public static void noFill(String posId, int code, String message) {
        FILLS.put(posId, new AdError(code, message));
    }

    private final String posId;
    private final ADListener listener;
    private int ecpm = -1;
    private String title;
    private String desc;
    private String imageUrl;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;
    public int winPrice = -1;
    public String lossNotice;

    public GDTAd(String posId, ADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object outcome = GDTAdSdk.isStarted() ? FILLS.get(posId) : new AdError(2003, "SDK未初始化");
                if (destroyed) {
                    return;
                }
                if (outcome instanceof String[]) {
                    String[] fill = (String[]) outcome;
                    ecpm = Integer.parseInt(fill[0]);
                    title = fill[1];
                    desc = fill[2];
                    imageUrl = fill[3];
                    loaded = true;
                    listener.onADLoad();
                } else {
                    listener.onNoAD(outcome != null ? (AdError) outcome : new AdError(5004, "没有广告"));
                }
            }
        });
    }

    public int getECPM() {
        return ecpm;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return loaded && !shown && !destroyed;
    }

    /** Shows the ad once, in the container when one is given. */
    public void show(ViewGroup container) {
        if (!isValid()) {
            return;
        }
        shown = true;
        if (container != null) {
            container.addView(new View(container.getContext()));
        }
        listener.onADExpose();
    }

    /** Binds a native ad to the app's views: it is exposed, and a tap on a click view clicks it. */
    public void bindView(List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClick();
                }
            });
        }
        show(null);
    }

    public void click() {
        listener.onADClick();
    }

    public void close() {
        listener.onADClose();
    }

    public void playToEnd() {
        listener.onReward();
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = price + "," + reason + "," + adnId;
    }

    public void destroy() {
        destroyed = true;
    }
}
