/*
 * Base ViewModel that tags every Volley request sent through addRequest with a per-instance random
 * id, then cancels all of them, along with its Rx subscriptions, in onCleared. Loading state goes
 * to stateLiveData as STATE_LOADING or STATE_LOADED through postValue, so it can be set from any
 * thread.
 */
package ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import coupon.VolleyQueueHolder
import coupon.VolleyRequest
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

open class BaseViewModel : ViewModel() {
    /**
     * 请求加上 Tag 方便 ViewModel 销毁时取消对应的所有请求
     */
    private val requestTag = UUID.randomUUID().toString()
    val disposables = CompositeDisposable()
    val stateLiveData = MutableLiveData<Int>()

    init {
        // Runs for every instance, so the queue holder is set up before any addRequest call
        // reaches getQueue.
        VolleyQueueHolder.setUp()
    }

    /**
     * Requests added to the queue without this extension carry no tag and are not cancelled in
     * onCleared.
     */
    fun VolleyRequest.addRequest() {
        setTag(requestTag)
        VolleyQueueHolder.getQueue().add(this)
    }

    /**
     * Final, so subclasses cannot skip disposing subscriptions or cancelling tagged requests.
     */
    final override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        VolleyQueueHolder.getQueue().cancelAll(requestTag)
    }

    companion object {
        /**
         * 加载中状态
         */
        const val STATE_LOADING = 0

        /**
         * 加载完成状态
         */
        const val STATE_LOADED = 1
    }

    fun showLoading() {
        stateLiveData.postValue(STATE_LOADING)
    }

    fun hideLoading() {
        stateLiveData.postValue(STATE_LOADED)
    }
}
