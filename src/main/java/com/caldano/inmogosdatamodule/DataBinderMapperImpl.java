package com.caldano.inmogosdatamodule;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

/**
 * com.caldano.inmogosdatamodule
 */
public class DataBinderMapperImpl extends d_2 {
    /**
     * Created with capacity zero, and nothing in this class adds entries.
     */
    public static final SparseIntArray idMap = new SparseIntArray(0);
}
