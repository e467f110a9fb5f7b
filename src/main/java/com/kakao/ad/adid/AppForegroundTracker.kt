/*
 * Turns activity lifecycle callbacks into a foreground/background signal for subscribers. It
 * counts started and resumed activities, and the first start sends true. The background notice
 * waits until 700 ms after the last pause. During a switch between activities the next one resumes
 * before the old one stops, so no notice goes out. Each ForegroundSubscription passes on only
 * changes of value, and disposing it removes it from the start list. Lifecycle callbacks and the
 * handler both run on the main thread, where all counters and flags are changed.
 */
package com.kakao.ad.adid

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import java.util.concurrent.CopyOnWriteArrayList

@MainThread
internal class AppForegroundTracker private constructor(application: Application) {

    private var startedActivityCount = 0
    private var resumedActivityCount = 0
    private var foregroundNotified = false
    private var resumeNotified = false

    /**
     * Copy-on-write lists let an observer dispose itself inside a forEach without a
     * ConcurrentModificationException.
     */
    private val startObservers = CopyOnWriteArrayList<ForegroundSubscription>()
    private val resumeObservers = CopyOnWriteArrayList<ForegroundSubscription>()

    init {
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) = handleStart()
            override fun onActivityPaused(activity: Activity) = handlePause()
            override fun onActivityStopped(activity: Activity) = handleStop()
            override fun onActivityResumed(activity: Activity) = handleResume()
        })
    }

    private fun handleResume() {
        resumedActivityCount++
        if (resumedActivityCount == 1) {
            // resumeNotified stays true from the first resume until delayedPauseRunnable
            // clears it. A resume while it is still true means the window is open.
            if (!resumeNotified) {
                resumeNotified = true
                resumeObservers.forEach { it.notifyObserver(true) }
            } else {
                // Example: leaving A for B pauses A, which drops the count to 0 and posts the
                // runnable. B then resumes here at count 1 and cancels the runnable, so A's later
                // stop sends nothing.
                mainHandler.removeCallbacks(delayedPauseRunnable)
            }
        }
    }

    private fun handleStart() {
        startedActivityCount++
        if (startedActivityCount == 1 && !foregroundNotified) {
            foregroundNotified = true
            startObservers.forEach { it.notifyObserver(true) }
        }
    }

    private fun handleStop() {
        startedActivityCount--
        handleStopped()
    }

    private fun notifyResumeEnded() {
        if (resumedActivityCount == 0) {
            resumeNotified = false
            resumeObservers.forEach { it.notifyObserver(false) }
        }
    }

    private fun handleStopped() {
        // While resumeNotified is true, the false notice is held back. delayedPauseRunnable
        // calls this again after clearing it, so the notice comes up to 700 ms later.
        if (startedActivityCount == 0 && !resumeNotified) {
            foregroundNotified = false
            startObservers.forEach { it.notifyObserver(false) }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Clears the resume flag first so that the handleStopped call after it is no longer held back.
     */
    private val delayedPauseRunnable = Runnable {
        notifyResumeEnded()
        handleStopped()
    }

    private fun handlePause() {
        resumedActivityCount--
        if (resumedActivityCount == 0) {
            // Going to the background, the pause posts this runnable. The stop then finds
            // resumeNotified true and holds back its notice. 700 ms later the runnable sends false
            // to both lists.
            mainHandler.postDelayed(delayedPauseRunnable, 700L)
        }
    }

    @MainThread
    fun subscribe(onNext: (Subscription, Boolean) -> Unit): Subscription {
        val subscription = ForegroundSubscription(onNext) {
            startObservers.remove(it)
        }
        // The new subscriber hears the current state at once. Its callback may dispose it, and in
        // that case it is never added to the list.
        subscription.forceNotify(foregroundNotified)
        if (!subscription.isDisposed()) {
            startObservers.add(subscription)
        }
        return subscription
    }

    private class ForegroundSubscription(
        private val downstream: (Subscription, Boolean) -> Unit,
        private val onDisposed: (ForegroundSubscription) -> Unit
    ) : Subscription {
        private var disposed = false
        private var lastValue = false

        @MainThread
        override fun dispose() {
            if (disposed) return
            disposed = true
            onDisposed(this)
        }

        override fun isDisposed(): Boolean {
            return disposed
        }

        fun notifyObserver(value: Boolean) {
            // Repeated values are skipped, so a subscriber forced to true and then notified true
            // hears it only once.
            if (!disposed && lastValue != value) {
                lastValue = value
                downstream(this, value)
            }
        }

        fun forceNotify(value: Boolean) {
            lastValue = value
            downstream(this, value)
        }
    }

    companion object {
        fun getInstance(context: Context): AppForegroundTracker {
            // Each call builds a new tracker and registers another set of lifecycle callbacks on
            // the application.
            return AppForegroundTracker(context.applicationContext as Application)
        }
    }
}
