/*
 * Map capped at a fixed size that drops its least recently accessed entry once the cap is passed,
 * first calling destroy on that entry's value when it is a BleBluetooth.
 */
package com.lorlania.inmoblemodule.utils;

import com.lorlania.inmoblemodule.bluetooth.BleBluetooth;

import java.util.LinkedHashMap;
import java.util.Map;

public class BleLruHashMap<K, V> extends LinkedHashMap<K, V> {
    // 最大容量
    private final int MAX_SIZE;

    /**
     * 构造函数，传入参数
     *
     * @param maxSize
     */
    public BleLruHashMap(int maxSize) {
        // Access order true moves an entry to the end on each get or put, so the eldest is the
        // least recently used; maxSize 7 gives capacity ceil(9.33)+1 = 11.
        super((int) Math.ceil(maxSize / 0.75) + 1, (float) 0.75, true);
        MAX_SIZE = maxSize;
    }

    /**
     * 重写removeEldestEntry方法，size()大于最大容量返回true，移除最老元素
     */
    @SuppressWarnings("rawtypes")
    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > MAX_SIZE && eldest.getValue() instanceof BleBluetooth) {
            ((BleBluetooth) (eldest.getValue())).destroy();
        }
        return size() > MAX_SIZE;
    }

    /**
     * 重写toString方法
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<K, V> entry :
                entrySet()) {
            builder.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }

        return builder.toString();
    }

}
