// Stand-in for Anko's doAsync/uiThread (Anko is not on Maven Central), written for this app:
// the block runs on one background thread, uiThread posts to the main looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AnkoAsyncContext<T>(val receiver: T)

private val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r).apply { isDaemon = true } }

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit) {
    val context = AnkoAsyncContext(this)
    executor.execute { context.task() }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) {
    Handler(Looper.getMainLooper()).post { f(receiver) }
}
