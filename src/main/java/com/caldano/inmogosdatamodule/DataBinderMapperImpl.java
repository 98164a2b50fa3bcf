package com.caldano.inmogosdatamodule;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * com.caldano.inmogosdatamodule
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with capacity zero, and nothing in this class adds entries.
     */
    public static final SparseIntArray idMap = new SparseIntArray(0);

    // No layout of this module is registered, so neither lookup makes a binding.
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    // Only id 0, the catch-all "_all" property, has a name.
    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }

    // No tag names a layout here.
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }
}
