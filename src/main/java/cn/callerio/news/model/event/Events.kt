package cn.callerio.news.model.event

import cn.callerio.news.model.MessageReadBean

/** App config changed: check for an update again. */
class AppVersionConfigEvent

/** Exit data changed: reload it. */
class HomeExitEvent

/** Home style changed: re-init the tabs. */
class HomeStyleChangeEvent

class MessageStatusEvent(val messageReadBean: MessageReadBean?)

/** type 16 = bottom bar style (position 0 dark, 1 light); type 17 = home tab tapped. */
class SampleEvent(val type: Int) {
    var position: Int = 0
}

class ShowFirstLoginEvent

class ThirdStartAppOnlineMessageEvent

class VideoAdPlayEvent(val play: Boolean)
