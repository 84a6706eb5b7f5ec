/*
 * Binding for star_view_imageload with no view fields, so only the root is exposed, through the
 * base class. Instances come from inflate, which uses the default binding component, or from bind.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarViewImageloadBinding extends ViewDataBinding {
  protected StarViewImageloadBinding(Object bindingComponent, View root) {
    // No observable local fields.
    super(bindingComponent, root, 0);
  }

  public static StarViewImageloadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_view_imageload, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Detached inflate with a null parent.
   */
  public static StarViewImageloadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarViewImageloadBinding bind(View view) {
    return (StarViewImageloadBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_view_imageload);
  }
}
