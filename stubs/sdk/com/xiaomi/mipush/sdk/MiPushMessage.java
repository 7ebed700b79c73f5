// Stand-in for the Xiaomi MiPush SDK (not served by any registry): no pushes arrive, a plain registration id, own code.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements java.io.Serializable {
    private HashMap<String, String> extra = new HashMap<String, String>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
