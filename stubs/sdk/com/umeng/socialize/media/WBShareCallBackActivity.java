// Stand-in for the Umeng share SDK (not served by any registry): own code.
package com.umeng.socialize.media;

public class WBShareCallBackActivity extends android.app.Activity {
}
