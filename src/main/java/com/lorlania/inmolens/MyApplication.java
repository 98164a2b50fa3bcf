/*
 * Host Application that builds three sub-application objects by reflection and drives them from
 * its own lifecycle. In attachBaseContext it creates a BaseApplication, a GosApplication and a
 * Go2Application through the context class loader, then calls Application's non-public attach
 * method on each with this app's base context. In onCreate it calls each sub-application's
 * onCreate, then sets up MMKV, ARouter and the SDK helper. The three instance fields carry the
 * objects from the first step to the second, and any that failed to build stay null and are
 * skipped. It also holds a log-size check that stops the log executor and starts an upload once
 * the first log file is large enough.
 */
package com.lorlania.inmolens;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import logging.Logger2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.lorlania.inmolens.utils.helper.SDKInitializeHelper;
import com.lorlania.inmolife.module_base.BaseApplication;
import com.lorlania.inmolife.module_go2device.Go2Application;
import com.lorlania.inmolife.module_gosdevice.GosApplication;
import com.lorlania.inmolife.module_gosdevice.utils.LogUploader;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

public class MyApplication extends Application {
    public BaseApplication baseAppInstance;
    public GosApplication gosAppInstance;

    public Go2Application go2AppInstance;


    /**
     * Lazy and built only once, so a field that is already set is returned as it is. The class is
     * loaded by name through the context's class loader, and newInstance needs an accessible
     * no-argument constructor. Any exception is logged and leaves the field null, so callers must
     * handle a null result.
     */
    @Keep
    private BaseApplication getBaseAppInstance(Context context) {
        try {
            if (baseAppInstance == null) {
                ClassLoader classLoader = context.getClassLoader();
                if (classLoader != null) {
                    String className = BaseApplication.class.getName();
                    Class<?> appClass = classLoader.loadClass(className);
                    if (appClass != null) {
                        Object o = appClass.newInstance();
                        baseAppInstance = (BaseApplication) o;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("getGosAppInstance err:" + e.getMessage());
        }
        return baseAppInstance;
    }
    /**
     * Same build-once pattern as getBaseAppInstance, for the Go2Application field.
     */
    @Keep
    private Go2Application getGos2AppInstance(Context context) {
        try {
            if (go2AppInstance == null) {
                ClassLoader classLoader = context.getClassLoader();
                if (classLoader != null) {
                    String className = Go2Application.class.getName();
                    Class<?> appClass = classLoader.loadClass(className);
                    if (appClass != null) {
                        Object o = appClass.newInstance();
                        go2AppInstance = (Go2Application) o;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("getGos2AppInstance err:" + e.getMessage());
        }
        return go2AppInstance;
    }
    /**
     * Same build-once pattern as getBaseAppInstance, for the GosApplication field.
     */
    @Keep
    private GosApplication getGosAppInstance(Context context) {
        try {
            if (gosAppInstance == null) {
                ClassLoader classLoader = context.getClassLoader();
                if (classLoader != null) {
                    String className = GosApplication.class.getName();
                    Class<?> appClass = classLoader.loadClass(className);
                    if (appClass != null) {
                        Object o = appClass.newInstance();
                        gosAppInstance = (GosApplication) o;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("getGosAppInstance err:" + e.getMessage());
        }
        return gosAppInstance;
    }


    /**
     * The instances must exist before attach can be invoked on them, so all three are built first.
     * Each attach call has its own try block. If one fails, for example because its instance is
     * null and invoke throws, the other two are still attached.
     */
    @Keep
    private void reflectionApplication() {
        baseAppInstance = getBaseAppInstance(this);
        gosAppInstance = getGosAppInstance(this);
        go2AppInstance = getGos2AppInstance(this);
        try {
            // attach(Context) is declared on android.app.Application but is not public, so it is
            // looked up by reflection and made accessible. Calling it hands the sub-application
            // the same base context the framework gave this app.
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(baseAppInstance, getBaseContext());
        } catch (Exception e) {
            Logger2.error("attachBaseContext err:" + e.getMessage());
        }
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(gosAppInstance, getBaseContext());
        } catch (Exception e) {
            Logger2.error("attachBaseContext err:" + e.getMessage());
        }
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(go2AppInstance, getBaseContext());
        } catch (Exception e) {
            Logger2.error("attachBaseContext err:" + e.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // super must run first so that getBaseContext() returns base by the time
        // reflectionApplication attaches the sub-applications.
        super.attachBaseContext(base);
        reflectionApplication();
    }

    public final void initARouter() {
        ARouter.init(this);
    }

    public final void initMmkv() {
        String path = Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath();
        // MMKV data is stored in an "mmkv" folder under the app-specific external files directory.
        // requireNonNull throws if getExternalFilesDir returns null, which happens when that
        // storage is not available.
        MMKV.initialize(path + File.separator + "mmkv");
    }

    /**
     * Checks only the first file returned for the log folder. With no files it returns without
     * checking. Upload starts only when the size text is in MB and reaches logSizeThresholdMb.
     */
    public final void checkLogFileSize() {
        String logPath = getExternalFilesDir(null).getAbsolutePath() + "/release/log/";
        List<File> files = FileUtils.listFilesInDir(logPath);
        if (files == null || files.isEmpty()) {
            return;
        }
        // The size comes back as text. The check keeps only texts containing "MB" and parses what
        // is left once "MB" is removed. For example, "12.5MB" gives 12.5, which starts an upload
        // when logSizeThresholdMb is 10, while a size written in KB or GB is not acted on.
        String logFileSize = FileUtils.getSize(files.get(0));
        Logger2.info("logFileSize:" + logFileSize);
        if (logFileSize.contains("MB")) {
            float currentSize = Float.parseFloat(logFileSize.replace("MB", ""));
            if (currentSize >= logSizeThresholdMb) {
                // logExecutor is shut down before the upload so it takes no new tasks. A null
                // executor is skipped.
                shutdownLogExecutor();
                // The uploader singleton is configured through its setters before startUpload.
                // Note that uploadBatchSize goes to setUploadMode and uploadRetryCount goes to
                // setLogType.
                LogUploader.InstanceHolder.getInstance().setContext(getApplicationContext());
                LogUploader.InstanceHolder.getInstance().setLogDir(logPath);
                LogUploader.InstanceHolder.getInstance().setUploadMode(uploadBatchSize);
                LogUploader.InstanceHolder.getInstance().setLogType(uploadRetryCount);
                LogUploader.InstanceHolder.getInstance().startUpload(new LogUploadCallback(MyApplication.this));

            }
        }
    }

    /**
     * All three settings start at 0, so until they are assigned, any size text in MB, even
     * "0.01MB", meets the threshold.
     */
    public int logSizeThresholdMb = 0;
    public int uploadRetryCount = 0;
    public int uploadBatchSize = 0;
    public ScheduledExecutorService logExecutor;

    public final void shutdownLogExecutor() {
        if (logExecutor != null)
            logExecutor.shutdown();
    }

    /**
     * Wraps checkLogFileSize as a Runnable so that it can be handed to an executor.
     */
    public final Runnable logCheckTask = this::checkLogFileSize;

    /**
     * Each sub-application's onCreate runs in a fixed order: base, then gos, then go2. Null
     * instances left by a failed reflective build are skipped.
     */
    public final void createSubApplications() {
        if (baseAppInstance != null) {
            baseAppInstance.onCreate();
        }
        if (gosAppInstance != null) {
            gosAppInstance.onCreate();
        }
        if (go2AppInstance != null) {
            go2AppInstance.onCreate();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sub-application onCreate code runs before MMKV, ARouter and the SDK helper are set up
        // here, so it cannot rely on them yet.
        createSubApplications();
        initMmkv();
        initARouter();
        SDKInitializeHelper.getSharedInstance().initializeForChannel();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
