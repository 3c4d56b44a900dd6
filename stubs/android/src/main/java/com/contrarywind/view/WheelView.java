// A small stand-in for Android-PickerView's WheelView (com.contrarywind.view), written for this
// app. The pickers here show plain dialogs, so only the divider type the app names is kept.
package com.contrarywind.view;

public class WheelView {
    private WheelView() {
    }

    public enum DividerType {
        WRAP
    }
}
