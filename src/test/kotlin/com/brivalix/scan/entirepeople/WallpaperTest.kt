/*
 * Checks the live wallpaper engine that LiveWallpaperService creates. With a small red system
 * wallpaper set, a preview engine must hold its bundled picture and a screen width, and creating
 * its surface must post nothing. A live engine's surface creation must post one YWallMsg on the
 * default EventBus. The engine helper marks each engine as a preview or as live, which the system
 * would otherwise set.
 */
package com.brivalix.scan.entirepeople

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.service.wallpaper.WallpaperService
import app.wallpaper.LiveWallpaperService
import com.brivalix.scan.entirepeople.start.AppRunner
import com.talrevo.base.ywall.ybean.YWallMsg
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import sun.misc.Unsafe

@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest {
    val received = mutableListOf<YWallMsg>()

    @Subscribe
    fun onWallMsg(msg: YWallMsg) {
        received.add(msg)
    }

    /** an engine as the system makes it: the service's, told whether it is a preview */
    private fun engine(preview: Boolean): WallpaperService.Engine {
        val service = Robolectric.buildService(LiveWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        // Unsafe.allocateInstance, fetched from its theUnsafe field, builds the wrapper without
        // running any constructor, so every field but mIsPreview keeps its default.
        val unsafe = ReflectionHelpers.getStaticField<Unsafe>(Unsafe::class.java, "theUnsafe")
        val wrapper = unsafe.allocateInstance(Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper"))
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview)
        // Engine.isPreview() reads mIsPreview through this field, which is how the preview and
        // live engines below are told apart.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper)
        return engine
    }

    @Test
    fun engineDecodesItsPicturesAndTheLiveOneAnnouncesItself() {
        val system = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(system)
        // Registered before any surface is created, so onWallMsg sees every message; the finally
        // unregisters it even when an assertion fails.
        EventBus.getDefault().register(this)
        try {
            val preview = engine(true)
            val bundled = ReflectionHelpers.getField<Bitmap>(preview, "previewBitmap")
            // 90 wide, unlike the 30×20 system picture set above.
            assertEquals(90, bundled.width)
            assertTrue(ReflectionHelpers.getField<Int>(preview, "screenWidth") > 0)
            // Robolectric gives the engine no surface to lock: drawFrame skips the frame
            preview.onSurfaceCreated(preview.surfaceHolder)
            assertTrue(received.isEmpty())

            val live = engine(false)
            live.onSurfaceCreated(live.surfaceHolder)
            assertEquals(listOf(YWallMsg(0x1111)), received)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
