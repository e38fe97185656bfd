// Stand-in for one Sigmob SDK native material: its texts, images, pattern and app info as given; binding the
// views exposes it, a tap on a click view clicks it, and a bound video starts playing.
package com.sigmob.windad.natives;

import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import java.util.List;

public class WindNativeAdData {

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public static class AppInfo {
        private final String appName;
        private final String authorName;
        private final String versionName;
        private final String privacyAgreementUrl;
        private final String permissionsUrl;
        private final String permissions;
        private final String descriptionUrl;

        public AppInfo(String appName, String authorName, String versionName, String privacyAgreementUrl,
                       String permissionsUrl, String permissions, String descriptionUrl) {
            this.appName = appName;
            this.authorName = authorName;
            this.versionName = versionName;
            this.privacyAgreementUrl = privacyAgreementUrl;
            this.permissionsUrl = permissionsUrl;
            this.permissions = permissions;
            this.descriptionUrl = descriptionUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getPrivacyAgreementUrl() {
            return privacyAgreementUrl;
        }

        public String getPermissionsUrl() {
            return permissionsUrl;
        }

        public String getPermissions() {
            return permissions;
        }

        public String getDescriptionUrl() {
            return descriptionUrl;
        }
    }

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imageUrlList;
    private final String ctaText;
    private final int adPatternType;
    private final AppInfo appInfo;
    public NativeADMediaListener mediaListener;
    public boolean destroyed;

    public WindNativeAdData(String title, String desc, String iconUrl, List<String> imageUrlList, String ctaText,
                            int adPatternType, AppInfo appInfo) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrlList = imageUrlList;
        this.ctaText = ctaText;
        this.adPatternType = adPatternType;
        this.appInfo = appInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getCTAText() {
        return ctaText;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public AppInfo getAdAppInfo() {
        return appInfo;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * Exposure fires at once in this stub, whereas the Sigmob SDK reports it only when the bound
     * view shows on screen.
     */
    public void bindViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, View dislikeView,
                                       final NativeADEventListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
        listener.onAdExposed();
    }

    /**
     * This stub adds a blank view and calls onVideoLoad and onVideoStart at once, while the Sigmob
     * SDK loads and plays the material's video in mediaView.
     */
    public void bindMediaView(ViewGroup mediaView, NativeADMediaListener listener) {
        mediaListener = listener;
        mediaView.addView(new View(mediaView.getContext()));
        listener.onVideoLoad();
        listener.onVideoStart();
    }
}
