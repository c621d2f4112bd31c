package cn.org.bjca.anysign.android.api.util;

import android.os.Environment;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Both paths are fixed once, when the class loads, under external storage.
     */
    public static final String lastCrashPath = Environment.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";
    public static final String logPath = Environment.getExternalStorageDirectory() + "/AnySign/log.txt";

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        String outLog = "" + throwable.getMessage();
        String callStack = "at";
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (StackTraceElement stackElement : stackTraceElements) {
            outLog = outLog
                    + callStack + ":" + stackElement.getClassName() + "."
                    + stackElement.getMethodName() + "("
                    + stackElement.getFileName() + ":"
                    + stackElement.getLineNumber() + ")" + "\n";
        }
	    outLog += "Caused by:";

	    if (throwable.getCause() != null) {
		    outLog += throwable.getCause().getMessage() + "\n";
		    callStack = "at";
		    stackTraceElements = throwable.getCause().getStackTrace();
		    for (StackTraceElement element : stackTraceElements) {
			    outLog = outLog
					    + callStack + ":" + element.getClassName() + "."
					    + element.getMethodName() + "("
					    + element.getFileName() + ":"
					    + element.getLineNumber() + ")" + "\n";
		    }
        } else {
            outLog += "null pointer exception";
        }
        AnySignLogger.logError(outLog);
        // overwriteText replaces lastCrashPath completely, so it holds only the latest crash.
        FileUtils.overwriteText(outLog, lastCrashPath);
    }
}
