package com.lorlania.inmoiflytekmodule;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

public class DataBinderMapperImpl extends d_2 {
    /**
     * Starts empty with initial capacity zero; no entries are added here.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);
}
