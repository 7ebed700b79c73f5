// Stand-in for the Alipay security SDK's internal task queue (not served by any registry), as the app's QueueRunner uses it: own code.
package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;
import java.util.List;

/** Tasks waiting for QueueRunner; the runner tells its end through access$12100, which nothing here waits for. */
final class b {
    List c = new LinkedList();

    static void access$12100(b owner) {
    }
}
