/*
 * Concrete binding for activity_take_task_hb, with no bound variables and no observed fields. The
 * constructor has mapBindings collect three views into an array. The root LinearLayout goes in
 * slot 0, and the two id views go in the slots listed in sViewsWithIds. Slots 2 and 1 are passed
 * up as contentIm and empty. The only binding work is the dirty-flag bookkeeping: invalidateAll
 * sets a flag and requests a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is set.
 */
package com.application.tchapj.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.tchapj.R;

public class ActivityTakeTaskHbBindingImpl extends ActivityTakeTaskHbBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These numbers are slots in the array that mapBindings fills, and the private constructor
        // reads the same slots. Slot 1 must therefore stay the empty view and slot 2 the image
        // view.
        sViewsWithIds.put(R.id.empty, 1);
        sViewsWithIds.put(R.id.content_im, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTakeTaskHbBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root at 0 plus the two id views at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityTakeTaskHbBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag attaches this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists, so this one bit marks the whole binding dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Nothing is stored, and true is returned whatever id or value is passed.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock that invalidateAll uses means hasPendingBindings
            // reports false once this has run.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
