/*
 * Extension functions that derive new LiveData from existing ones: they map, switch, drop nulls,
 * debounce, combine the latest values of two to four sources, and collect emitted values into a
 * list. Most build on MediatorLiveData and publish with postValue, so results reach observers on a
 * later main-thread pass. The non-Async zip forms wrap the Async ones by posting the combining
 * function's result.
 */
package com.bravozo.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

fun <A, B> LiveData<A>.map(func: (A) -> B): LiveData<B> {
    return Transformations.map(this, func)
}

fun <A, B> LiveData<A>.switchMap(func: (A) -> LiveData<B>): LiveData<B> {
    return Transformations.switchMap(this, func)
}

fun <A, B> LiveData<A>.mediate(
    func: MutableLiveData<B>.(A) -> Unit
): LiveData<B> {
    // Null source values are dropped before func runs. func gets the output as its receiver and
    // decides whether to post anything at all.
    return MediatorLiveData<B>().also { output ->
        output.addSource(this) { it?.let { output.func(it) } }
    }
}

fun <A> LiveData<A?>.mapNotNull(): LiveData<A> {
    // The returned LiveData has a non-null type because mediate has already skipped null values.
    return mediate { it?.let { this.postValue(it) } }
}

fun <T> LiveData<T>.debounce(time: Long): LiveData<T> {
    // There is one job for each returned LiveData. With time 300, values arriving 100 ms apart
    // cancel each other, so only the last is posted, 300 ms after it arrived.
    var job: Job? = null
    return mediate {
        // A newer value cancels the pending one
        job?.cancel()
        job = GlobalScope.async {
            delay(time)
            postValue(it)
        }
    }
}

fun <A, B, C> zipLiveDataAsync(first: LiveData<A>, second: LiveData<B>, defaultValue: C? = null, func: MutableLiveData<C>.(A, B) -> Unit): LiveData<C> {
    return MediatorLiveData<C>().apply {
        var lastA: A? = null
        var lastB: B? = null

        // Calls func only once every source has a value
        fun update(a: A?, b: B?) {
            // func only runs once every slot is non-null.
            if (a != null && b != null) {
                func(this, a, b)
            }
            // Both slots are always overwritten. A source that later emits null clears its slot,
            // and func then waits until that source emits a value again.
            lastA = a
            lastB = b
        }

        // For example, first emits 1 while second has none, so nothing runs. When second emits 2,
        // func gets (1, 2). A later first value of 5 gives (5, 2).
        addSource(first) { update(it, lastB) }
        addSource(second) { update(lastA, it) }
        // The default is posted once, regardless of the sources.
        if (defaultValue != null) {
            postValue(defaultValue)
        }
    }
}

fun <A, B, C> zipLiveData(first: LiveData<A>, second: LiveData<B>, defaultValue: C?, func: (A, B) -> C?): LiveData<C> {
    return zipLiveDataAsync(first, second, defaultValue) { a, b ->
        this.postValue(func(a, b))
    }
}

fun <A, B, C, D> zipLiveDataAsync(first: LiveData<A>, second: LiveData<B>, third: LiveData<C>, defaultValue: D?, func: MutableLiveData<D>.(A, B, C) -> Unit): LiveData<D> {
    return MediatorLiveData<D>().apply {
        var lastA: A? = null
        var lastB: B? = null
        var lastC: C? = null

        // Calls func only once every source has a value
        fun update(a: A?, b: B?, c: C?) {
            if (a != null && b != null && c != null) {
                func(this, a, b, c)
            }
            lastA = a
            lastB = b
            lastC = c
        }

        // Each source passes its own new value in its position and the stored values for the
        // others.
        addSource(first) { update(it, lastB, lastC) }
        addSource(second) { update(lastA, it, lastC) }
        addSource(third) { update(lastA, lastB, it) }
        if (defaultValue != null) {
            postValue(defaultValue)
        }
    }
}

fun <A, B, C, D> zipLiveData(first: LiveData<A>, second: LiveData<B>, third: LiveData<C>, defaultValue: D?, func: (A, B, C) -> D?): LiveData<D> {
    return zipLiveDataAsync(first, second, third, defaultValue) { a, b, c ->
        this.postValue(func(a, b, c))
    }
}

fun <A, B, C, D, E> zipLiveDataAsync(first: LiveData<A>, second: LiveData<B>, third: LiveData<C>, fourth: LiveData<D>, defaultValue: E?, func: MutableLiveData<E>.(A, B, C, D) -> Unit): LiveData<E> {
    val data = MediatorLiveData<E>()
    // The slots are held in AtomicReference objects so that the update object and the observers
    // share the same holders.
    val lastA = AtomicReference<Any?>(null)
    val lastB = AtomicReference<Any?>(null)
    val lastC = AtomicReference<Any?>(null)
    val lastD = AtomicReference<Any?>(null)
    @Suppress("UNCHECKED_CAST")
    val update = FourSourceZipUpdate(data as MediatorLiveData<Any?>, lastA, lastB, lastC, lastD,
        func as kotlin.jvm.functions.Function5<MediatorLiveData<Any?>, Any?, Any?, Any?, Any?, Any?>,
        first as LiveData<Any?>, second as LiveData<Any?>, third as LiveData<Any?>, fourth as LiveData<Any?>, defaultValue)
    // The first source's observer receives only the other three slots, while the remaining sources
    // read every slot with get.
    data.addSource(first, ZipFirstSourceObserver(update, lastB, lastC, lastD))
    data.addSource(second) { update.update(lastA.get(), it, lastC.get(), lastD.get()) }
    data.addSource(third) { update.update(lastA.get(), lastB.get(), it, lastD.get()) }
    data.addSource(fourth) { update.update(lastA.get(), lastB.get(), lastC.get(), it) }
    if (defaultValue != null) {
        data.postValue(defaultValue)
    }
    return data
}

fun <A, B, C, D, E> zipLiveData(first: LiveData<A>, second: LiveData<B>, third: LiveData<C>, fourth: LiveData<D>, defaultValue: E?, func: (A, B, C, D) -> E?): LiveData<E> {
    return zipLiveDataAsync(first, second, third, fourth, defaultValue) { a, b, c, d ->
        this.postValue(func(a, b, c, d))
    }
}

fun <T> LiveData<T?>.accumulate(): LiveData<List<T>> {
    // items lives as long as the returned LiveData and only grows.
    val items = ArrayList<T>()
    return MediatorLiveData<List<T>>().apply {
        // Observers start from an empty list before any source value arrives.
        this.postValue(listOf())
        this.addSource(this@accumulate) {
            // Null values are ignored and never stored.
            it ?: return@addSource
            items.add(it)
            // toList posts a copy, so a list already sent never changes. For example, values a,
            // null, b post [a] and then [a, b].
            this.postValue(items.toList())
        }
    }
}
