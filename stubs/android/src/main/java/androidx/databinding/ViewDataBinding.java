// A small stand-in for the androidx.databinding runtime (ViewDataBinding), written for this app.
// Only the members the checked-in binding classes (com.application.tchapj.databinding) call.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /**
     * Layouts pulled in with include tags; the app's layout has none, so it carries nothing.
     */
    protected static class IncludedLayouts {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Runs the pending bindings on the root's next turn of the main loop.
     */
    protected void requestRebind() {
        mRoot.post(() -> {
            if (hasPendingBindings()) {
                executeBindings();
            }
        });
    }

    /**
     * The runtime keeps the binding on the root for DataBindingUtil.getBinding, which this app
     * never calls, so nothing is stored.
     */
    protected void setRootTag(View view) {
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When attached, inflate returns the parent, and the new root is its last child.
        if (parent != null && attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Returns numBindings slots: the root goes to the slot named by its "layout/..._N" tag, and each
     * view whose id is in viewsWithIds goes to that id's slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        Object tag = root.getTag();
        if (tag instanceof String && ((String) tag).startsWith("layout")) {
            String layoutTag = (String) tag;
            int index = Integer.parseInt(layoutTag.substring(layoutTag.lastIndexOf('_') + 1));
            bindings[index] = root;
        }
        mapViewsWithIds(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapViewsWithIds(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViewsWithIds(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
