// A small stand-in for the androidx.databinding runtime (DataBinderMapper), written for this app.
// The app's own mapper, com.application.tchapj.DataBinderMapperImpl, extends it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * Makes the binding of a view inflated from layoutId, or null for a layout without one.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
