package com.lorlania.inmoiflytekmodule;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Starts empty with initial capacity zero; no entries are added here.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);
}
