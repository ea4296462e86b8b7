package unnamed

import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class CoroutineServiceLoaderTest {
    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun handsBackTheAndroidHandlerAndMainDispatcherFactory() {
        val handlers = CoroutineServiceLoader.loadExceptionHandlers()
        assertEquals("kotlinx.coroutines.android.AndroidExceptionPreHandler", handlers.next()!!.javaClass.name)
        assertFalse(handlers.hasNext())

        val factories = CoroutineServiceLoader.loadDispatcherFactories()
        val main = (factories.next() as MainDispatcherFactory).createDispatcher(emptyList())
        assertFalse(factories.hasNext())
        var ranOn: Looper? = null
        main.dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper(), ranOn)
    }
}
