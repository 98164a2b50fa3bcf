/*
 * Every log call passes through log, which checks the switches in the single static Config, can
 * prefix the thread and caller location, prints to logcat and, for file output, appends a
 * timestamped line through write. write picks today's file with the lowest index that is still
 * under the size limit, appends the line, then trims the folder by modification time. Config is
 * changed through chained setters and read on each call, so a change applies to the next line
 * logged. File writing is synchronized on the class, so concurrent callers append whole lines one
 * at a time.
 */
package com.caldano.inmogo2protocolmodule.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The protocol module's logger: logcat output and, when enabled, log files in the configured
 * folder ("prefix_yyyyMMdd_n.log"). A file is closed once it reaches the single-file size (in MB)
 * and only the newest saveSize files are kept.
 */
public final class INMOLog {

    private static final String TAG = "INMOLog";

    /**
     * One shared settings object; getConfig returns this very instance, so its setters change the
     * live logger.
     */
    private static final Config CONFIG = new Config();

    private INMOLog() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    private static void log(int priority, String msg) {
        if (!CONFIG.logSwitch) {
            return;
        }
        String text = CONFIG.logHeadSwitch ? head() + msg : msg;
        // Verbose lines reach logcat only in debug mode, while INFO and above always do when
        // logging is on (Log.VERBOSE is 2, Log.INFO is 4).
        if (CONFIG.isDebug || priority >= Log.INFO) {
            Log.println(priority, TAG, text);
        }
        // File output also needs a non-empty dir and does not depend on isDebug, so verbose lines
        // go to the file even when logcat skips them.
        if (CONFIG.log2FileSwitch && CONFIG.dir != null && !CONFIG.dir.isEmpty()) {
            write(text);
        }
    }

    private static String head() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0: head, 1: log, 2: i/v, 3: caller
        if (stack.length > 3) {
            StackTraceElement caller = stack[3];
            // For example "[main, Foo.java:42] ".
            return "[" + Thread.currentThread().getName() + ", " + caller.getFileName() + ":" + caller.getLineNumber() + "] ";
        }
        return "[" + Thread.currentThread().getName() + "] ";
    }

    private static synchronized void write(String text) {
        File dir = new File(CONFIG.dir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // A size of 0, the default, makes maxBytes 0, which turns rolling off so every line of the
        // day goes to index 0; a size of 2 gives 2097152 bytes.
        long maxBytes = CONFIG.singleFileMaxSize * 1024L * 1024L;
        int index = 0;
        File file = new File(dir, CONFIG.filePrefix + "_" + day + "_" + index + ".log");
        // Takes the first index whose file is missing or still below the limit: with _0 and _1
        // full the line goes to _2. A file can pass the limit by the one line that reaches it.
        while (maxBytes > 0 && file.exists() && file.length() >= maxBytes) {
            index++;
            file = new File(dir, CONFIG.filePrefix + "_" + day + "_" + index + ".log");
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Opened in append mode and closed again after each line.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write log failed: " + e.getMessage());
        }
        // Trimming follows every write, so the kept count holds after each line.
        trim(dir);
    }

    private static void trim(File dir) {
        // A saveSize of 0 or less, the default, keeps every file.
        if (CONFIG.saveSize <= 0) {
            return;
        }
        // Only files with this prefix count; files with another prefix in the same folder are left
        // alone.
        File[] files = dir.listFiles((d, name) -> name.startsWith(CONFIG.filePrefix + "_") && name.endsWith(".log"));
        if (files == null || files.length <= CONFIG.saveSize) {
            return;
        }
        // Newest first, so every file from position saveSize on is deleted: saveSize 3 with 5
        // files removes the 2 oldest.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (int i = CONFIG.saveSize; i < files.length; i++) {
            files[i].delete();
        }
    }

    public static final class Config {
        private boolean logSwitch = true;
        private String dir = "";
        private boolean log2FileSwitch;
        private String filePrefix = "inmolog";
        private boolean logHeadSwitch = true;
        /**
         * In MB; 0 means no size limit.
         */
        private int singleFileMaxSize;
        /**
         * How many log files are kept; 0 means no limit.
         */
        private int saveSize;
        private boolean isDebug;

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setSingleFileMaxSize(int singleFileMaxSize) {
            this.singleFileMaxSize = singleFileMaxSize;
            return this;
        }

        public Config setSaveSize(int saveSize) {
            this.saveSize = saveSize;
            return this;
        }

        public Config setIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }
    }
}
