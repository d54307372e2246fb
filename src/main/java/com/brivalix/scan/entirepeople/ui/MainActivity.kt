/*
 * Hosts the home tab and dispatches launch requests carried in the "intent" string extra to
 * cleanup, OCR camera or QR scanning screens. setDefaultFragment adds the home fragment when the
 * view is set up, and tapping the tab later shows or re-adds it; in both paths a loading dialog
 * stays up until the fragment transaction has committed. onCreate and onNewIntent run the same
 * dispatch on the extra and then remove it from the activity's stored Intent. The camera and
 * scanner are started for a result, and onActivityResult matches their request codes to open the
 * recognition or result screen.
 */
package com.brivalix.scan.entirepeople.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.baidu.ocr.ui.camera.CameraActivity
import com.brivalix.scan.entirepeople.R
import com.brivalix.scan.entirepeople.config.QMConfig
import com.brivalix.scan.entirepeople.ui.base.BaseActivity
import com.brivalix.scan.entirepeople.ui.camera.ScanActivity
import com.brivalix.scan.entirepeople.ui.home.QMDeepClearActivity
import com.brivalix.scan.entirepeople.ui.home.QMHomeFragment
import com.brivalix.scan.entirepeople.ui.zsscan.FileUtil
import com.brivalix.scan.entirepeople.ui.zsscan.OcrUtil
import com.brivalix.scan.entirepeople.ui.zsscan.QMRecognizeActivity
import com.brivalix.scan.entirepeople.ui.zsscan.QMResultActivity
import com.brivalix.scan.entirepeople.util.LogUtils
import com.brivalix.scan.entirepeople.util.isInternetAvailable
import com.brivalix.scan.entirepeople.util.ObjectUtils

import dialog.loading.widget.LoadingDialog

import kotlinx.android.synthetic.main.ac_main.*

class MainActivity : BaseActivity() {

    // Created in initView when absent; the tab click adds it to the container only if it is still
    // null, otherwise it just shows the existing instance.
    private var homeFragment: QMHomeFragment? = null //对应的是哪一个 Fragment
    var builder: NotificationCompat.Builder? = null

    // Time of the last back press that showed the exit toast, compared against the next press in
    // onBackPressed.
    private var firstTime: Long = 0
    var isbz: Boolean = false
    // Holds the Intent most recently started for cleanup or QR scanning from the "intent" extra.
    var lastIntent: Intent? = null
    // Written to and read from the saved state under the key "last_position".
    private var lastPosition: Int = 0
    // Set to the current time each time initView runs.
    var loadTime = 0L
    // Request codes that onActivityResult checks: 102 for the OCR camera and 104 for the QR
    // scanner.
    private val REQUEST_CODE_GENERAL_BASIC_MAIN = 102
    private val REQUEST_CODE_SCAN_MAIN= 104
    val handler = Handler()

    override fun setLayoutId(): Int {
        return R.layout.ac_main
    }

    override fun initView(savedInstanceState: Bundle?) {

        loadTime = System.currentTimeMillis()

        // Guarantees a non-null fragment before setDefaultFragment dereferences it with !!.
        if (homeFragment==null){
            homeFragment = QMHomeFragment()
        }
        setDefaultFragment()
        ll_one.setOnClickListener {
            // Tapping the tab that is already selected returns at once, so no second dialog or
            // transaction is created.
            if (ll_one.isSelected) return@setOnClickListener
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Clears the selection, text colour and icon of all three tabs before this tab is
            // marked selected.
            updateDefault()
            val loadingDialog = LoadingDialog.create(this) //加载框
            loadingDialog.setCancelable(true)
            loadingDialog.show()
            if (homeFragment==null){
                homeFragment = QMHomeFragment()
                fragmentTransaction.add(R.id.main_container, homeFragment!!)
            }else{
                fragmentTransaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.colorAccent))
            iv_one.setImageResource(R.mipmap.icon_home_selected)
            ll_one.isSelected = true
            // Registered before commit so the dialog is dismissed only once the transaction has
            // actually run.
            fragmentTransaction.runOnCommit { loadingDialog.dismiss() }
            fragmentTransaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera result: when offline it only shows a toast; otherwise it opens recognition, which
        // works on the file whose path toCamera passed as outputFilePath.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC_MAIN && resultCode == android.app.Activity.RESULT_OK) {
            if (!isInternetAvailable()){
                Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                return
            }
            startActivity(Intent(this,QMRecognizeActivity::class.java))
        }
        // ---- 选择二维码
        if (requestCode == REQUEST_CODE_SCAN_MAIN && resultCode == android.app.Activity.RESULT_OK && data != null) {
            // The scanner returns its text in the "result" extra, which is handed to
            // QMResultActivity.actionStart together with the value 2.
            val result = data.getStringExtra("result")
            LogUtils.e("scan result $result")
            QMResultActivity.actionStart(this, 2, null, result, null)
        }
    }


    override fun initData() {
    }

    private fun setDefaultFragment() {
        val loadingDialog = LoadingDialog.create(this) //加载框
        loadingDialog.setCancelable(true)
        loadingDialog.show()
        // Adds the home fragment to main_container; homeFragment must already be non-null, which
        // initView ensures before calling this.
        supportFragmentManager.beginTransaction()
            .add(R.id.main_container, homeFragment!!)
            .runOnCommit { loadingDialog.dismiss() }
            .commit()

        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.icon_home_selected)
        ll_one.isSelected = true
    }

    /**
     * 双击程序
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Example: firstTime starts at 0, so the first press always shows the toast and stores its
        // time; a press 1500 ms later finishes the activity, while one 2500 ms later shows the
        // toast again and restarts the window.
        if (secondTime - firstTime > 2000L) {
            Toast.makeText(this,"请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    // Puts all three tabs back to unselected, with grey text and their default icons.
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_three.isSelected = false
        ll_two.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_two.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_three.setTextColor(resources.getColor(R.color.color_AFB0B3))
        iv_one.setImageResource(R.mipmap.icon_home)
        iv_two.setImageResource(R.mipmap.icon_news)
        iv_three.setImageResource(R.mipmap.icon_video)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty value skips the dispatch entirely.
        var message = intent.getStringExtra("intent")
        if (ObjectUtils.isNotEmpty(message)){
            when(message){
                "CleanUp"->{
                    val intent = Intent(this@MainActivity, QMDeepClearActivity::class.java)
                    this@MainActivity.lastIntent = intent
                    startActivity(intent)
                }
                "DocumentScan","TextScan"->{
                    // Returning here also skips the removeExtra call below, so the extra stays on
                    // the Intent.
                    if (!isInternetAvailable()){
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Without a token, the camera opens only after OcrUtil.initOcr reports success
                    // through its listener; a false result leaves the user on this screen.
                    if (!QMConfig.hasGotToken()) {// --获取token判断
                        OcrUtil.initOcr(this,object :OcrUtil.InitListener{
                            override fun onResult(initResult: Boolean?) {
                                if (initResult!!) toCamera()
                            }
                        })
                    } else {
                        toCamera()
                    }
                }
                "QrCodeScan"->{// --扫描二维码
                    val intent = Intent(this, ScanActivity::class.java)
                    this.lastIntent = intent
                    startActivityForResult(intent, REQUEST_CODE_SCAN_MAIN)
                }
            }
            // Dropped after dispatch so later reads of this Intent see no action.
            intent.removeExtra("intent")
        }
    }

    /**
     * 跳转拍照
     */
    private fun toCamera() {
        // 跳转到拍照界面
        val intent = Intent(this@MainActivity, CameraActivity::class.java)
        // FileUtil.getSaveFile supplies the path CameraActivity receives as outputFilePath;
        // "general" is passed as its contentType.
        val saveFile = FileUtil.getSaveFile(this)
        intent.putExtra("outputFilePath", saveFile.absolutePath)
        intent.putExtra("contentType", "general")
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC_MAIN)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the value that onSaveInstanceState stored under the same key.
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Same dispatch as in onCreate, applied to an Intent delivered to the running instance;
        // the Intent is assumed non-null.
        var message = intent!!.getStringExtra("intent")
        if (ObjectUtils.isNotEmpty(message)){
            when(message){
                "CleanUp"->{
                    val intent = Intent(this@MainActivity, QMDeepClearActivity::class.java)
                    this@MainActivity.lastIntent = intent
                    startActivity(intent)
                }
                "DocumentScan","TextScan"->{
                    if (!isInternetAvailable()){
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!QMConfig.hasGotToken()) {// --获取token判断
                        OcrUtil.initOcr(this,object :OcrUtil.InitListener{
                            override fun onResult(initResult: Boolean?) {
                                if (initResult!!) toCamera()
                            }
                        })
                    } else {
                        toCamera()
                    }
                }
                "QrCodeScan"->{// --扫描二维码
                    val intent = Intent(this, ScanActivity::class.java)
                    this.lastIntent = intent
                    startActivityForResult(intent, REQUEST_CODE_SCAN_MAIN)
                }
            }
            // Targets the activity's stored Intent through this.intent, because the parameter
            // named intent shadows the property inside this method.
            this.intent.removeExtra("intent")
        }
    }

}
