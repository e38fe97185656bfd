package cn.callerio.news.model;

/**
 * App config from the server (cached). Defaults apply until the server answered once.
 */
public class AppConfig {
    /** 1 = national grey style. */
    public int is_gray_style;
    /** 1 = show the drama tab. */
    public int show_drama_tab = 1;
    /** 1 = clean (no-reward) version. */
    public int is_clean_version;
    public int guess_song_video_index = 3;
    public int guess_song_video_interval = 3;

    public int is_gray_style() {
        return is_gray_style;
    }

    public boolean isShowDramaTab() {
        return show_drama_tab == 1;
    }
}
