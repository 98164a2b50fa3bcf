/*
 * Reads and writes Android system properties by loading android.os.SystemProperties through
 * reflection and calling its static get, getBoolean, getInt, getLong and set. Every public method
 * repeats the same steps with no shared state: it loads the class, finds the method by its exact
 * parameter types, boxes the arguments and invokes it with the class as receiver, which reflection
 * ignores for a static method. An IllegalArgumentException is rethrown. Any other Exception is
 * swallowed, so getters fall back to an empty string or the caller's default, and set returns
 * silently.
 */
package com.caldano.inmogo2protocolmodule.log;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class SystemPropertiesProxy {

    /**
     * Uses the get(String) overload. It returns an empty string when loading, lookup or invocation
     * fails, and also for a null key, because new String(null) throws NullPointerException into
     * the generic catch.
     */
    public static String get(Context context, String key) throws IllegalArgumentException {

        String result = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            @SuppressWarnings("rawtypes")

            Class paramTypes[] = new Class[1];

            paramTypes[0] = String.class;
            @SuppressWarnings("unchecked")
            Method get = SystemProperties.getMethod("get", paramTypes);


            Object[] params = new Object[1];
            params[0] = new String(key);
            result = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            result = "";
        }
        return result;
    }


    /**
     * def goes to the get(String, String) overload and is also returned on any swallowed failure.
     * A null def makes new String throw, so null comes back.
     */
    public static String get(Context context, String key, String def) throws IllegalArgumentException {

        String ret = def;

        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            @SuppressWarnings("rawtypes")
            Class paramTypes[] = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;

            Method get = SystemProperties.getMethod("get", paramTypes);

            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new String(def);
            ret = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException {
        Boolean ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            @SuppressWarnings("rawtypes")
            Class paramTypes[] = new Class[2];
            paramTypes[0] = String.class;
            // The primitive boolean.class must match the platform signature; invoke unboxes the
            // Boolean argument to fit it.
            paramTypes[1] = boolean.class;
            Method getBoolean = SystemProperties.getMethod("getBoolean", paramTypes);

            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Boolean(def);
            ret = (Boolean) getBoolean.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Same steps for getInt(String, int). For example, with the class unavailable, getInt(context,
     * key, 5) returns 5.
     */
    public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException {
        Integer ret = def;

        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            @SuppressWarnings("rawtypes")
            Class paramTypes[] = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);

            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Integer(def);
            ret = (Integer) getInt.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Same steps for getLong(String, long), returning def on any swallowed failure.
     */
    public static Long getLong(Context context, String key, long def) throws IllegalArgumentException {
        Long ret = def;

        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");

            @SuppressWarnings("rawtypes")
            Class paramTypes[] = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = long.class;
            Method getLong = SystemProperties.getMethod("getLong", paramTypes);

            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Long(def);
            ret = (Long) getLong.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Calls set(String, String) and reports nothing back. Every Exception except
     * IllegalArgumentException is swallowed, so the caller cannot tell whether the value was
     * written.
     */
    public static void set(Context context, String key, String val) throws IllegalArgumentException {
        try {
            // If this file cannot be opened, the method still goes on to invoke set.
            DexFile df = null;
            try {
                df = new DexFile(new File("/system/app/Settings.apk"));
                df.close();
            } catch (IOException ignored) {
            }
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = Class.forName("android.os.SystemProperties");

            @SuppressWarnings("rawtypes")
            Class paramTypes[] = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;

            Method set = SystemProperties.getMethod("set", paramTypes);
            Object[] params = new Object[2];
            // A null key or val makes new String throw NullPointerException, which the generic
            // catch swallows, so nothing is set.
            params[0] = new String(key);
            params[1] = new String(val);
            set.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
    }
}
