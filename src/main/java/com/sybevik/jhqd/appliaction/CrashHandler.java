/*
 * Records uncaught exceptions for the whole process. init stores the context, remembers the
 * previous default handler and installs this singleton in its place. On a crash, the stack trace
 * with package and device details is logged and written to a new file in the log folder, and the
 * previous handler then receives the same thread and exception.
 */
package com.sybevik.jhqd.appliaction;

import android.content.Context;
import android.os.Build;

import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写到日志文件夹，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Reading the old handler before replacing it is what lets the crash be passed on. init
        // must run before any crash can be recorded.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written first because the handler called next may end the process.
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.println("package=" + context.getPackageName());
            printWriter.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
            ex.printStackTrace(printWriter);
            // Closing flushes the PrintWriter, so the StringWriter holds the full text.
            printWriter.close();
            String result = writer.toString();
            LogUtils.e(result);
            File dir = new File(AppConstant.LOG_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A fixed Locale keeps file names from depending on the device locale.
            String time = new SimpleDateFormat(AppConstant.log_time, Locale.CHINA).format(new Date());
            FileOutputStream fos = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
            try {
                fos.write(result.getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }
}
