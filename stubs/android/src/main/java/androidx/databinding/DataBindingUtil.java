// A small stand-in for the androidx.databinding runtime (DataBindingUtil), written for this app.
// Only the members the app's code and its checked-in binding classes call.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    // The runtime reaches the mapper that the data-binding compiler generates for the app; here it
    // is the app's hand-written one.
    private static final DataBinderMapper sMapper = new com.application.tchapj.DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** The app sets no default component. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /**
     * Sets the activity's content to layoutId and returns the binding of the inflated root.
     */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return bind(null, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
