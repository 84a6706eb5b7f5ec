/*
 * Wraps the star_item_ai_faq layout, which exposes no views by id and no variables. The only job
 * here is creating the binding: inflate builds the view tree, and bind attaches to a view already
 * inflated from this layout. Callers reach its content through the root view.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemAiFaqBinding extends ViewDataBinding {
  protected StarItemAiFaqBinding(Object bindingComponent, View root) {
    // 0 observed fields, because the layout declares nothing to bind.
    super(bindingComponent, root, 0);
  }

  public static StarItemAiFaqBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_ai_faq, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemAiFaqBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  public static StarItemAiFaqBinding bind(View view) {
    return (StarItemAiFaqBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_ai_faq);
  }
}
