package cn.callerio.news.model

/**
 * video_num defaults to 1 but can still be null; tip and youth_media_config may be null.
 */
data class NewWithDrawItem(
    val is_tomorrow: Int,
    val money: String,//提现金额
    val label: String,//标题
    val leftTopLabel: String,//角标
    val score: String,//需要的金币数
    val status: Int,//提现的按钮状态
    val tip: Tip?,
    val type: Int,//类型
    val need_bind_mobile: Int,//是否需要绑定手机号
    val need: String,//是否需要额外验证
    val msg: String,
    val red: String,
    val bottom_title: String,
    val video_num :Int? = 1,  //该商品需要看几次视频
    val youth_media_config :YouthMediaConfig? = null  //信息流
)
