package android.app.wallpaper

/**
 * The host's part: Robolectric 4.18's WallpaperManager shadow names this Android 16 class in its
 * methods, which android-all 15 lacks, so WallpaperManager can't even load under SDK 35. Only its
 * name is needed; nothing here calls it.
 */
class WallpaperDescription
