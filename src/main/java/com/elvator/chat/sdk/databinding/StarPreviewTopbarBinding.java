/*
 * Binding for star_preview_topbar with no view fields of its own, so callers reach views through
 * getRoot. The inflate overloads and bind create it with the default binding component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarPreviewTopbarBinding extends ViewDataBinding {
  protected StarPreviewTopbarBinding(Object bindingComponent, View root) {
    // No observable local fields.
    super(bindingComponent, root, 0);
  }

  public static StarPreviewTopbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_preview_topbar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates with a null parent and attachToRoot false.
   */
  public static StarPreviewTopbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarPreviewTopbarBinding bind(View view) {
    return (StarPreviewTopbarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_preview_topbar);
  }
}
