/*
 * Binding for the star_faq_item_search_copy layout that exposes no view fields. It only inflates
 * the layout or attaches to an inflated one, after which callers reach views through getRoot().
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarFaqItemSearchCopyBinding extends ViewDataBinding {
  protected StarFaqItemSearchCopyBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  public static StarFaqItemSearchCopyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_faq_item_search_copy, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarFaqItemSearchCopyBinding inflate(LayoutInflater inflater) {
    // This shorthand inflates without a parent and without attaching, so the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  public static StarFaqItemSearchCopyBinding bind(View view) {
    return (StarFaqItemSearchCopyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_faq_item_search_copy);
  }
}
