package cn.callerio.news.network

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    /** Request and callback both on an io thread. */
    @JvmStatic
    fun <T> io_io(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) }

    /** Request on an io thread, callback on the main thread. */
    @JvmStatic
    fun <T> io_main(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}
