package elnevo.zennebex.de.apppublishing

import androidx.lifecycle.LiveData

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * The Kotlin job tests' waits, on TestSupport.waitFor: a LiveData's value, and a suspend call of the app run on IO.
 */
fun <T> LiveData<T>.await(until: (T?) -> Boolean = { it != null }): T? {
    observeForever {}
    TestSupport.waitFor { until(value) }
    return value
}

@OptIn(DelicateCoroutinesApi::class)
fun <T> call(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    TestSupport.waitFor { result.isCompleted }
    return runBlocking { result.await() }
}
