/*
 * Holds the app's server hosts, api paths, web page addresses and search urls as constants. Three
 * page urls are left mutable and get a query string appended once, in the static initializer, when
 * the class first loads. That query carries a source tag derived from MyApp's channel, a fixed
 * app_pkg value and the raw channel. Because of this, loading the class calls MyApp.getChannel().
 */
package cn.callerio.news.network;

import cn.callerio.news.MyApp;

public class URLConfig {

    /**
     * 准服务器
     */
    public final static String PREPARE_SERVER_URL = "http://api.newsapp.example";
    /**
     * 分享接口的域名
     */
    public static final String SHARE_SERVER_URL = "http://share.reader.example";
    /**
     * 测试服域名
     */
    public final static String TEST_SERVER_URL = "http://api.newsapp.example";
    /**
     * 正式服域名
     */
    public final static String SERVER_URL = "https://api.newsapp.example";

    public static final String SHARE_URL = "https://focus.news.example/article";


    /**
     * Path only, without a host, unlike most entries here.
     */
    public final static String USER_INCOME = "/user/balance";//收入接口
    public static final String SA_SERVER2_URL_TEST = "http://203.0.113.10:80";//测试地址
    public static final String BAERTT_URL = "http://c.portal.example:8788/android";//bear开始上传的地址
    /**
     * 获取文章的资源包
     */
    public static final String ARTICLE_RESOURCE_URL = "http://res.news.example/zip/6ca3d1cefcc1d8cbfefda622325f7a52.zip";
    public static final String SELF_RECORD = "https://share.reader.example/html/withdraw/order.html";         //提现记录
    public static final String FEED_BACK = "https://txc.qq.com/products/YOUR_PRODUCT_ID";
    public static final String LOGIN_CONTRACT = "http://api.newsapp.example/html/aboutPage/kf.html";
    public static final String RELATE_URL = "https://content.portal.example/";
    public static final String FEED_BACK_URL = "http://api.newsapp.example/html/aboutPage/help.html";
    public static final String PERMISSION_DESC = "https://api.newsapp.example/html/app/yyqx.html";
    public static final String YIN_USER_INFO = "http://api.newsapp.example/html/aboutPage/infoGather.html";
    public static final String YIN_USER_SHARE = "http://api.newsapp.example/html/app/gxqd.html";
    //退出登录
    public static final String USER_LOGOUT = "https://api.newsapp.example/html/logout/index.html";


    public static final String ABOUTUS_URL = "https://api.newsapp.example/html/app/about.html";
    public static final String BIND_ALIPAY = "/user/bindalipay";
    public static final String EXCHANGE_RECORD = "https://main.reader.example/withdraw/record";
    /**
     * The search urls end at a parameter's "=", so the search keyword is meant to be appended to
     * the end.
     */
    public static final String SEARCH_SOU_GOU_WAP = "http://wap.sogou.com/web/sl?bid=YOUR_PARTNER_ID&keyword=";
    public static final String SEARCH_BAIDU = "http://m.baidu.com/s?from=YOUR_PARTNER_ID&word=";
    public static final String SEARCH_TOU_TIAO_WAP = "https://so.toutiao.com/search?keyword=";
    /**
     * Ends with "goods_id=", so a goods id is appended to form a detail page url.
     */
    public static final String EXCHANGE_DETAIL = "https://share.reader.example/exchange/detail?goods_id=";
    public static final String ICON_URL = "http://file.media.example/share.png";

    public static final String INVITE_FRIEND_URL = "https://share.reader.example/h5/20190410invitefriend";

    /**
     * Not final because the static block below appends the query string to these three.
     */
    public static String YIN_SE = "https://api.newsapp.example/html/app/yszc.html";
    public static String YIN_SE_SIMPLE = "https://api.newsapp.example/html/app/yszc.html";
    public static String USER_PROTOCOL = "https://api.newsapp.example/html/app/yhxy.html";

    static {
        String source;
        // Only this check lowercases the channel, so "C7" and "c7" both give "ldzs". The H1 and H2
        // checks list both cases explicitly.
        if (MyApp.getChannel().toLowerCase().startsWith("c")) {
            source = "ldzs";
        } else if (MyApp.getChannel().startsWith("H1") || MyApp.getChannel().startsWith("h1")) {
            source = "tt";
        } else if (MyApp.getChannel().startsWith("H2") || MyApp.getChannel().startsWith("h2")) {
            source = "ks";
        } else {
            // Any other channel, including an empty one, yields "source=" with no value.
            source = "";
        }
        // For example, channel "H105" appends
        // "?source=tt&app_pkg=kuaibao.jzhc.penguin&channel=H105". The channel is inserted as is,
        // without encoding.
        YIN_SE += "?source=" + source + "&app_pkg=kuaibao.jzhc.penguin&channel=" + MyApp.getChannel();
        YIN_SE_SIMPLE += "?source=" + source + "&app_pkg=kuaibao.jzhc.penguin&channel=" + MyApp.getChannel();
        USER_PROTOCOL += "?source=" + source + "&app_pkg=kuaibao.jzhc.penguin&channel=" + MyApp.getChannel();
    }
}
