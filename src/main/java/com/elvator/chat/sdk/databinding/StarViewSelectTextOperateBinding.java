/*
 * Binding for star_view_select_text_operate that declares no view fields, so callers work with the
 * root from the base class. It is created by inflate or bind with the default binding component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarViewSelectTextOperateBinding extends ViewDataBinding {
  protected StarViewSelectTextOperateBinding(Object bindingComponent, View root) {
    // Zero local observable fields.
    super(bindingComponent, root, 0);
  }

  public static StarViewSelectTextOperateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_view_select_text_operate, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Shorthand for a null parent and no attach.
   */
  public static StarViewSelectTextOperateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarViewSelectTextOperateBinding bind(View view) {
    return (StarViewSelectTextOperateBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_view_select_text_operate);
  }
}
