/*
 * Binding for the star_in_faq_search layout with no view fields. Its factories inflate that layout
 * or wrap an inflated view, and callers reach the views through getRoot().
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarInFaqSearchBinding extends ViewDataBinding {
  protected StarInFaqSearchBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  public static StarInFaqSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_faq_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInFaqSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInFaqSearchBinding bind(View view) {
    // The cast assumes the view was inflated from star_in_faq_search, whose layout id is passed
    // along for the lookup.
    return (StarInFaqSearchBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_faq_search);
  }
}
