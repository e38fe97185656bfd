/*
 * Declares the app server's GET endpoints as Retrofit methods returning Observables of
 * BaseResponseModel, and holds one implementation built by ApiClient, so every caller shares its
 * client, channel parameter and error conversion.
 */
package cn.callerio.news.network.api;

import java.util.List;

import cn.callerio.news.model.AppConfig;
import cn.callerio.news.model.ExitData;
import cn.callerio.news.model.GuessSongConfig;
import cn.callerio.news.model.NewWithDrawItem;
import cn.callerio.news.model.RewardBean;
import cn.callerio.news.model.UserBean;
import cn.callerio.news.model.UserInfo;
import cn.callerio.news.model.Version;
import cn.callerio.news.network.ApiClient;
import cn.callerio.news.network.model.BaseResponseModel;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's API. Calls run on OkHttp's threads; failures arrive as RetrofitException.
 */
public interface ApiService {
    /**
     * Interface fields are static and final, so this proxy is created once, when ApiService is
     * first initialized, and every access, including Kotlin's ApiService.instance, sees the same
     * object.
     */
    ApiService instance = ApiClient.create(ApiService.class);

    /**
     * Same object as the field; callers use either.
     */
    static ApiService getInstance() {
        return instance;
    }

    /** 版本更新 */
    @GET("v1/app/update")
    Observable<BaseResponseModel<Version>> update();

    /** 当前用户（任务中心类型） */
    @GET("v1/user/userLogin")
    Observable<BaseResponseModel<UserInfo>> userLogin();

    /** App 配置 */
    @GET("v1/app/config")
    Observable<BaseResponseModel<AppConfig>> appConfig();

    /** 退出主页面时的福利数据 */
    @GET("v1/app/exit")
    Observable<BaseResponseModel<ExitData>> exitData();

    /** 提现选项 */
    @GET("v1/withdraw/list")
    Observable<BaseResponseModel<List<NewWithDrawItem>>> withdrawList();

    /** 猜歌额外奖励配置 */
    @GET("v1/guess_song/config")
    Observable<BaseResponseModel<GuessSongConfig>> guessSongConfig(@Query("video_id") String videoId);

    /** 领取奖励 */
    @GET("v1/reward/get")
    Observable<BaseResponseModel<RewardBean>> toGetReward2(@Query("action") String action);

    /** 微信登录：用微信授权码换用户 */
    @GET("v1/user/wxLogin")
    Observable<BaseResponseModel<UserBean>> wxLogin(@Query("code") String code);
}
