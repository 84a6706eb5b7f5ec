package com.elvator.chat.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The host application and the screen in front, as the SDK sees them: any activity of the host
 * that comes to the front becomes curActivity.
 */
object ChatApplication {
    lateinit var application: Application

    var curActivity: Activity? = null

    /**
     * Lets callers check first, since reading application throws until init has run.
     */
    fun applicationIsInitialized() = ::application.isInitialized

    fun init(application: Application) {
        // The same application again returns early, so the callbacks are never registered twice.
        if (applicationIsInitialized() && this.application === application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Set on resume only and never cleared here, so it keeps the last resumed
                // activity.
                curActivity = activity
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
