package com.valvara.base.util;

import android.content.Context;
import android.util.Log;

/**
 * An error the user is told of, and, made with a Context, the process's crash recorder.
 */
public class ValvaraException extends Exception implements Thread.UncaughtExceptionHandler {
    public static final String LAST_CRASH = "LAST_CRASH";
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public ValvaraException(Exception cause) {
        super(cause.getMessage(), cause);
    }

    public ValvaraException(Context context) {
        this.context = context.getApplicationContext();
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * The crash is written at once, since the process ends after it, and handed on to the handler
     * that was the default before this one.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Utils.getPreferences(context).edit().putString(LAST_CRASH, Log.getStackTraceString(throwable)).commit();
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public void handleMe(Context context) {
        UIUtils.toast(context, getMessage());
    }
}
