/*
 * Drains the owner's shared list from the front at default thread priority, running each non-null
 * entry, and always calls back into the owner when done.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class QueueRunner implements Runnable {
	final b owner;

	QueueRunner(b owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(0);
            // 依次取出并执行队列中的任务，直到队列为空
            while (!this.owner.c.isEmpty()) {
                Runnable runnable = (Runnable) this.owner.c.get(0);
                this.owner.c.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
            // Any exception ends the drain and leaves later entries in the list; the finally block
            // still runs.
            return;
        } finally {
            b.access$12100(this.owner);
        }
    }
}
