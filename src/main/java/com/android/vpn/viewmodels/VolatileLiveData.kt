/*
 * Extends MutableLiveData so that every observer is registered through a VersionedObserver sharing
 * one version counter, which setValue raises with each new value. observerMap links each caller's
 * observer to its wrapper, so removal works with either one.
 */
package com.android.vpn.viewmodels

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.vpn.utils.AppScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.VersionedObserver

open class VolatileLiveData<T> : MutableLiveData<T>() {

    private val version = AtomicInteger(0)

    // Maps each caller's observer to the wrapper registered with LiveData
    private val observerMap = HashMap<Observer<in T>?, Observer<T>?>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // LiveData holds only the wrapper; the caller's observer reaches it through the map.
        val vd = VersionedObserver<T>(version, observer)
        observerMap[observer] = vd
        super.observe(owner, vd)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {

        val vd = VersionedObserver<T>(version, observer)
        observerMap[observer] = vd
        super.observeForever(vd)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val vd = observerMap[observer]

        if (vd != null) {
            observerMap.remove(observer)
            super.removeObserver(vd)
        } else if (observerMap.entries.removeAll { it.value === observer }) {
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Dispatchers.Main dispatches later even from the main thread, so value still returns the
        // old data right after this call. The version rises just before the value changes.
        AppScope.get().launch(Dispatchers.Main) {
            version.incrementAndGet()
            super.setValue(t)
        }
    }
}
