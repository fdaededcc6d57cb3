package com.britenor.util;

import android.content.Context;
import android.util.Log;

import com.britenor.app.ContextInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's debug log: appends each line, with its time, to the log file in the app's files
 * folder (taken from ContextInitializer's context). Until a context is given, lines go to logcat
 * only. write, writeLog and log are the one write under the names the callers use.
 */
public class LogToFile {

    public static final String FILE_NAME = "iEVMobile.log";
    private static final String TAG = "LogToFile";

    private static LogToFile instance;

    private LogToFile() {
    }

    public static LogToFile getInstance() {
        if (instance == null) {
            instance = new LogToFile();
        }

        return instance;
    }

    public synchronized void write(String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + message;
        Log.d(TAG, line);
        Context context = ContextInitializer.getInstance().getContext();
        if (context == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true), "UTF-8")) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cannot write the log file", e);
        }
    }

    public void writeLog(String message) {
        write(message);
    }

    public void log(String message) {
        write(message);
    }
}
