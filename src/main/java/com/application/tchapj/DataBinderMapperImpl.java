package com.application.tchapj;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.tchapj.databinding.ActivityTakeTaskHbBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes, as the data-binding compiler's
 * generated mapper would. activity_take_task_hb is the only one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_take_task_hb) {
            // The binding finds its root by this tag, which the layout's root carries.
            if ("layout/activity_take_task_hb_0".equals(view.getTag())) {
                return new ActivityTakeTaskHbBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_take_task_hb is invalid. Received: " + view.getTag());
        }
        return null;
    }
}
