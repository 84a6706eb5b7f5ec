/*
 * Binding for star_pop_more_operation that declares no view fields and exposes only the layout
 * root through the base class. It is created by inflate or bind with the default binding
 * component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarPopMoreOperationBinding extends ViewDataBinding {
  protected StarPopMoreOperationBinding(Object bindingComponent, View root) {
    // Zero observable local fields.
    super(bindingComponent, root, 0);
  }

  public static StarPopMoreOperationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_pop_more_operation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form with a null parent, so the result is detached.
   */
  public static StarPopMoreOperationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarPopMoreOperationBinding bind(View view) {
    return (StarPopMoreOperationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_pop_more_operation);
  }
}
