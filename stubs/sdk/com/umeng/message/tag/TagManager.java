// Stand-in for the Umeng push SDK (not served by any registry): no pushes arrive, calls succeed, own code.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void add(TCallBack callback, String... tags) {
        callback.onMessage(true, new ITagManager.Result());
    }

    public void delete(TCallBack callback, String... tags) {
        callback.onMessage(true, new ITagManager.Result());
    }

    public void reset(TCallBack callback) {
        callback.onMessage(true, new ITagManager.Result());
    }
}
