// Stand-in for Tencent Bugly crash reporting (the served aar is not on the class path): no-op, own code.
package com.tencent.bugly.crashreport.biz;

public class UserInfoBean {
}
