/*
 * Runs blocks on one shared cached pool, which makes threads as needed and reuses idle ones.
 */
package com.star.sdk.picselection.tools

import java.util.concurrent.Executors

object ThreadPoolManager {
    private val io = Executors.newCachedThreadPool()

    fun executeIO(block: () -> Unit) = io.execute(block)
}
