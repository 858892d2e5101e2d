/*
 * Hands out one coroutine scope shared by the whole process.
 */
package com.android.vpn.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One scope for the whole process. Work launched here is not tied to a screen, and a failing
 * child does not cancel the others. Without a dispatcher argument, launch runs off the main
 * thread.
 */
object AppScope {
    /**
     * Nothing here ever cancels it, so jobs run until they finish.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun get(): CoroutineScope = scope
}
