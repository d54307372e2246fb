/*
 * Shows a live wallpaper that does not animate: each engine loads its images once when it is
 * built, then stretches one of them over the whole screen. A bundled resource image is used in
 * preview, and a bitmap copy of the device's current wallpaper is used otherwise. Frames are drawn
 * only when the surface is created and when the engine becomes visible again. Each surface
 * creation outside preview also posts an EventBus message that carries the companion flag.
 */
package app.wallpaper

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import android.view.WindowManager
import com.talrevo.base.ybase.YBastApp
import com.talrevo.base.ywall.ybean.YWallMsg
import java.io.InputStream
import org.greenrobot.eventbus.EventBus
import wallpaper.res.base.R

class LiveWallpaperService : WallpaperService() {

    companion object {
        /**
         * Shared mutable value sent as the message payload in onSurfaceCreated, so changing it
         * changes what every later engine posts.
         */
        var flag = 0x1111
    }

    private fun getDefaultWallpaper(input: InputStream?): Bitmap? {
        var bmp: Bitmap? = null
        if (input != null) {
            try {
                val ops = BitmapFactory.Options()
                bmp = BitmapFactory.decodeStream(input, null, ops)
            } catch (e: OutOfMemoryError) {
                bmp = null
            }
            return bmp
        } else {
            return bmp
        }
    }

    private fun getDraw(service: LiveWallpaperService): Bitmap? {
        var bmp: Bitmap? = null
        val wm = WallpaperManager.getInstance(service.applicationContext)
        var wmClass = wm.javaClass
        if (wmClass.name != "android.app.WallpaperManager") {
            wmClass = wmClass.superclass as Class<WallpaperManager>
        }
        val ms = wmClass.declaredMethods
        for (i in ms.indices) {
            System.out.println("==============" + 7 + ms[i].toString())
        }

        val m1 = wmClass.getDeclaredMethod(
            "openDefaultWallpaper", *arrayOf<Class<*>>(
                Context::class.java,
                Int::class.javaPrimitiveType!!
            )
        )
        m1.isAccessible = true
        val stream = m1.invoke(wm, service.applicationContext, WallpaperManager.FLAG_SYSTEM)
        if (stream != null) {
            System.out.println("==============" + 7 + (stream is InputStream))
        }
        bmp = getDefaultWallpaper(stream as InputStream?)
        return bmp
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onCreateEngine(): Engine {
        return WallpaperEngine(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine(service: LiveWallpaperService) : Engine() {
        /**
         * Filled only once, by updateScreenSize in init, so later rotation or display changes are
         * not reflected in drawn frames.
         */
        private var screenWidth = 0
        private var screenHeight = 0

        /**
         * previewBitmap is drawn when isPreview is true and wallpaperBitmap otherwise; either may
         * stay null, and drawFrame survives that by catching the resulting exception.
         */
        private var previewBitmap: Bitmap? = null
        private var wallpaperBitmap: Bitmap? = null
        private var paint: Paint? = null

        //初始化数据
        init {
            // Paint and screen size are set first; if a later step throws, the remaining bitmaps
            // stay null.
            try {
                paint = Paint(Paint.ANTI_ALIAS_FLAG)
                updateScreenSize()
                previewBitmap = BitmapFactory.decodeResource(service.resources, R.drawable.wallpaper)
                val wm = WallpaperManager.getInstance(service.applicationContext)
                val draw = wm.drawable
                wallpaperBitmap = drawableToBitmap(draw)
                // If the bundled resource cannot be decoded, the preview shows the device's
                // current wallpaper instead.
                if (previewBitmap == null) {
                    previewBitmap = wallpaperBitmap
                }
            } catch (e: Exception) {

            }
        }

        //动态壁纸被创建时，画第一帧
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            drawFrame()
            // Only the engine running as the real wallpaper posts, and it posts again on every
            // surface creation, not just the first.
            if (!isPreview) {
                EventBus.getDefault().post(YWallMsg(flag))
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Redraws on every return to visibility because the engine has no drawing loop that
            // would repaint the surface otherwise.
            if (visible) {
                drawFrame()
            }
        }

        //获取屏幕的大小 screenWidth和screenHeight
        private fun updateScreenSize() {
            val wm = YBastApp.app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            try {
                // Real size includes areas such as system bars; any throwable from the reflective
                // lookup or call falls back to getSize, which can report a smaller area.
                @SuppressLint("PrivateApi") val sClass = Class.forName("android.view.Display")
                val pt = Point()
                val getRealSize =
                    sClass.getMethod("getRealSize", *arrayOf<Class<*>>(Point::class.java))
                getRealSize.invoke(display, pt)
                screenWidth = pt.x
                screenHeight = pt.y
            } catch (e: Throwable) {
                val size = Point()
                display.getSize(size)
                screenWidth = size.x
                screenHeight = size.y
            }
        }

        //把drawable转换成bitmap
        private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                return null
            }
            // A drawable with no intrinsic size reports -1 here, which makes createBitmap throw;
            // init swallows that exception and wallpaperBitmap stays null.
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight
            val bitmap =
                Bitmap.createBitmap(
                    w,
                    h,
                    if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, w, h)
            drawable.draw(canvas)
            return bitmap
        }

        //绘制每一帧画面
        private fun drawFrame() {
            val bitmap = if (isPreview) previewBitmap else wallpaperBitmap
            var canvas: Canvas? = null
            val holder = surfaceHolder
            try {
                canvas = holder.lockCanvas()
                if (null == canvas) {
                    return
                }

                //这里需要对Bitmap进行缩放，所以需要对原图和新图的大小进行跟踪记录
                val bitWidth = bitmap!!.width
                val bitHeight = bitmap.height

                val src = Rect(0, 0, bitWidth, bitHeight)
                // The whole bitmap is mapped onto the whole screen, so differing aspect ratios
                // stretch rather than crop: a 1000x1000 bitmap on a 1080x2400 screen is scaled
                // 1.08 horizontally and 2.4 vertically.
                val dst = Rect(0, 0, screenWidth, screenHeight)
                canvas.drawBitmap(bitmap, src, dst, paint)
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // The early return above also passes through here with canvas null, so only a
                // canvas that was actually locked is unlocked.
                if (canvas != null) holder.unlockCanvasAndPost(canvas)
            }
        }

    }
}
