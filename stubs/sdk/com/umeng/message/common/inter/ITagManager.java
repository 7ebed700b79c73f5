// Stand-in for the Umeng push SDK (not served by any registry): no pushes arrive, calls succeed, own code.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
    }
}
