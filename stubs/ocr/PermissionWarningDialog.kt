// Stand-in for the Baidu OCR SDK's permission warning (com.baidu.ocr.ui.util.PermissionWarningDialog):
// says that the permission was refused.
package com.baidu.ocr.ui.util

import android.app.AlertDialog
import android.content.Context

class PermissionWarningDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle("权限被拒绝")
        setMessage("未获得所需权限，请在系统设置中开启后重试")
        setButton(BUTTON_POSITIVE, "确定") { dialog, _ -> dialog.dismiss() }
    }
}
