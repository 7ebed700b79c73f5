/*
 * Reuses the Umeng Weibo share callback activity unchanged, adding no behaviour.
 */
package com.sybevik.jhqd;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
