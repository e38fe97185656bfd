package cn.callerio.news.model

/** 新版本: popup_num / space_day -1 = unlimited. */
class Version(
    val id: String = "",
    val url: String = "",
    val popup_num: Int = 0,
    val space_day: Int = 0,
    val version: String? = null,
    val content: String? = null
)

/** The user as the server sees it; new_red_packet_system 1 = new task center. */
class UserInfo(val uid: String? = null, val new_red_packet_system: Int = 0)

/** Unread counts behind the mine-tab red dot. */
class MessageReadBean(val unread_reply: Int? = 0, val unread_message: Int = 0, val unread_notice: Int = 0)

/** Welfare still waiting for the user when leaving the home screen. */
class ExitData(val welfare_num: Int = 0, val welfare_title: String? = null)

class YouthMediaConfig(val media_mixed_position_id: String? = null)

class Tip(val title: String? = null, val desc: String? = null)

class GuessSongConfig(
    val rewardAction: String? = null,
    val youthMediaConfig: YouthMediaConfig? = null,
    val msg: String? = null,
    val redMsg: String? = null,
    val status: Int = 0,
    val extraRewardAction: String? = null
)

class RewardBean(val dialogType: String? = null, val score: Int = 0)
