package com.ralvovio.presentation.vm

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ralvovio.demo.BaseView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Runs a request off the main thread and hands its result to the screen as a Resource: Success
 * or Failure. The attached view shows and hides the loading state and messages.
 */
abstract class BaseViewModel<T, R : Resource<out T>?>(application: Application) : AndroidViewModel(application) {
    private val data = MutableLiveData<Resource<T>>()
    private val subscriptions = CompositeSubscription()
    private var view: BaseView? = null
    private var results = 0

    fun setView(view: BaseView?) {
        this.view = view
    }

    /**
     * One observer an owner: a new one (a new sheet on the same activity) replaces the owner's
     * earlier one, and it is handed only the results that come after it.
     */
    fun observerData(owner: LifecycleOwner, observer: Observer<in Resource<T>>) {
        data.removeObservers(owner)
        val since = results
        data.observe(owner) { if (results > since) observer.onChanged(it) }
    }

    private fun deliver(result: Resource<T>) {
        results++
        data.value = result
    }

    protected fun request(observable: Observable<out T>, showWait: Boolean = true) {
        if (showWait) {
            view?.showLoading()
        }
        subscriptions.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    deliver(Resource.Success(it))
                }, {
                    view?.dismissLoading()
                    deliver(Resource.Failure(it))
                }, {
                    view?.dismissLoading()
                })
        )
    }

    protected fun getNetDataStore(): NetDataStore = NetDataStore

    protected fun showMessage(@StringRes resId: Int) {
        showMessage(getApplication<Application>().getString(resId))
    }

    protected fun showMessage(msg: String?) {
        view?.showMessage(msg)
    }

    /** Drops the running requests. */
    fun destroy() {
        subscriptions.clear()
    }

    override fun onCleared() {
        super.onCleared()
        destroy()
    }
}
