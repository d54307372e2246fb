// Stand-in for the JPush SDK's activity (cn.jpush.android.service.DActivity): push is not rebuilt;
// a plain activity that JDActivity extends.
package cn.jpush.android.service

import android.app.Activity

open class DActivity : Activity()
