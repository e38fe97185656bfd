package cn.callerio.news.ui.reward.impl

/** Where the floating reward icon is shown; the tab tells which scene it is. */
interface RewardScene {
    val sceneName: String

    /** Immersive short video on the home tab: no floating icon. */
    interface IHomeShortVideo : RewardScene

    class Scene(override val sceneName: String) : RewardScene
    class HomeShortVideo(override val sceneName: String) : IHomeShortVideo
}
