package cn.org.bjca.anysign.android.api.util;

import android.util.Log;

import java.util.Date;

public class AnySignLogger {

    /** 打印调用栈 */
    public static final void logStackTrace(String head) {
        String outLog = head + "\n";
        String callInfo = "at";
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();

        for (StackTraceElement temp : stackElements) {
            if (temp != null) {
                outLog = outLog + callInfo + ":"
                        + temp.getClassName() + "." + temp.getMethodName()
                        + "(" + temp.getFileName() + ":"
                        + temp.getLineNumber() + ")" + "\n";
            }
        }
        Log.w("AnySignLogger", outLog);
    }

    /** 打印异常时的堆栈 */
    public static final void logException(Throwable e, boolean clear) {
        // No newline follows the message, so the first frame shares its line.
        String outLog = "" + e.getMessage();
        String callStack = "at";
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        Throwable cause = e.getCause();

        for (StackTraceElement stackElement : stackTraceElements) {
            outLog = outLog
                    + callStack + ":" + stackElement.getClassName() + "."
                    + stackElement.getMethodName() + "("
                    + stackElement.getFileName() + ":"
                    + stackElement.getLineNumber() + ")" + "\n";
        }

        outLog += "Caused by:";
        if (cause != null) {
            outLog += e.getCause().getMessage() + "\n";
            callStack = "at";
            stackTraceElements = cause.getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                outLog = outLog
                        + callStack + ":" + element.getClassName() + "."
                        + element.getMethodName() + "("
                        + element.getFileName() + ":"
                        + element.getLineNumber() + ")" + "\n";
            }
        } else {
            outLog += "null pointer exception\n";
        }

        logError(outLog);
        FileUtils.writeText(outLog, CrashHandler.lastCrashPath, clear);
    }

    public static final void logMessage(String message, boolean clear) {
        logTimestamped(message, clear);
    }

    public static final void logError(String message) {
        Log.e("AnySignLogger", message);
    }

    public static final void logWarning(String message) {
        Log.w("AnySignLogger", message);
    }

    public static final void logTimestamped(String data, boolean clear) {
        Date date = new Date();
        String ft = callerLocation();
        // Pads the location on the left to 30 characters; a null location prints as "null".
        if (ft != null) ft = String.format(":%30s", ft);
        String header = date.toGMTString() + ft;
        // header is never null here, so the data is always appended after a tab-colon-tab
        // separator.
        if (header == null) header = "";
        else header += "\t:\t" + data + "\n";
        // As in logException, clear is the append flag; a line break ends each entry.
        FileUtils.writeText(header, CrashHandler.logPath, clear);
    }

    public static final String callerLocation() {
        // Reports the class and line of the first frame after this logger's own frames; returns
        // null when there is no such frame.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null) return null;
        String self = AnySignLogger.class.getName();
        boolean seen = false;
        for (StackTraceElement element : stackTrace) {
            if (self.equals(element.getClassName())) seen = true;
            else if (seen) return String.format("%s:%d", element.getClassName(),
                    element.getLineNumber());
        }
        return null;
    }
}
