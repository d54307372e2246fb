// Stand-ins for the ad SDK's seven placeholder activities (com.bytedance.sdk.openadsdk.stub.activity):
// ads are not rebuilt; QMMyApplication only names these classes to AutoSizeConfig.
package com.bytedance.sdk.openadsdk.stub.activity

import android.app.Activity

class Stub_Activity : Activity()
class Stub_SingleTask_Activity : Activity()
class Stub_SingleTask_Activity_T : Activity()
class Stub_Standard_Activity : Activity()
class Stub_Standard_Activity_T : Activity()
class Stub_Standard_Landscape_Activity : Activity()
class Stub_Standard_Portrait_Activity : Activity()
