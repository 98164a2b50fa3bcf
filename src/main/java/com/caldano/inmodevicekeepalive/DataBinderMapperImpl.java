package com.caldano.inmodevicekeepalive;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Empty map: no layouts are registered in this module.
   */
  public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(0);
}
