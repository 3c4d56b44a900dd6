/*
 * Gives typed access to the views of the activity_take_task_hb layout: an image view and a view
 * with the id empty. The inflate overloads that take no component fetch DataBindingUtil's default
 * component and pass it to the deprecated overloads. Those overloads hand the layout id to
 * ViewDataBinding.inflateInternal. bind follows the same pattern for a view that has already been
 * inflated. Each path names R.layout.activity_take_task_hb, so the fields only line up with views
 * from that layout.
 */
package com.application.tchapj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.application.tchapj.R;

public abstract class ActivityTakeTaskHbBinding extends ViewDataBinding {
  @NonNull
  public final ImageView contentIm;

  @NonNull
  public final View empty;

  /**
   * The two view arguments become public final fields, so they are fixed for the life of the
   * binding. The local field count goes straight to ViewDataBinding.
   */
  protected ActivityTakeTaskHbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView contentIm, View empty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentIm = contentIm;
    this.empty = empty;
  }

  @NonNull
  public static ActivityTakeTaskHbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTakeTaskHbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTakeTaskHbBinding>inflateInternal(inflater, R.layout.activity_take_task_hb, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTakeTaskHbBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false, so the returned root is unattached and the caller
    // must place it, for example as an activity's content view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTakeTaskHbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTakeTaskHbBinding>inflateInternal(inflater, R.layout.activity_take_task_hb, null, false, component);
  }

  public static ActivityTakeTaskHbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTakeTaskHbBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from activity_take_task_hb, the layout id passed alongside
    // it.
    return (ActivityTakeTaskHbBinding)bind(component, view, R.layout.activity_take_task_hb);
  }
}
