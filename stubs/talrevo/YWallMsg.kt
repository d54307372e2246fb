// Stand-in for the maker's base SDK (com.talrevo.base.ywall.ybean.YWallMsg): the live wallpaper's EventBus event.
package com.talrevo.base.ywall.ybean

data class YWallMsg(val flag: Int)
