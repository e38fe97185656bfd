package cn.callerio.news.view.dialog

import cn.callerio.news.MyApp
import cn.callerio.news.utils.SP2Util

/** 浏览红包 dialog; its data is loaded for the signed-in user only. */
object BrowseRedPacketDialog {
    @JvmStatic
    fun preLoadBrowseDialogData() {
        if (!MyApp.isLogin()) return
        SP2Util.putString("browse_red_packet_uid", MyApp.getUser().uid)
    }
}
