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

    fun setView(view: BaseView?) {
        this.view = view
    }

    fun observerData(owner: LifecycleOwner, observer: Observer<in Resource<T>>) {
        data.observe(owner, observer)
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
                    data.value = Resource.Success(it)
                }, {
                    view?.dismissLoading()
                    data.value = Resource.Failure(it)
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
