package com.caldano.inmogosdatamodule;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * com.caldano.inmogosdatamodule
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with capacity zero, and nothing in this class adds entries.
     */
    public static final SparseIntArray idMap = new SparseIntArray(0);
}
