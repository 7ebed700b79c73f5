// Stand-in for the Umeng push SDK (not served by any registry): no pushes arrive, calls succeed, own code.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
