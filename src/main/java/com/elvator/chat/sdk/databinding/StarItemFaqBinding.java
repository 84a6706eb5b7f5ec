/*
 * Gives access to one name text view of the star_item_faq layout, found by id when the binding is
 * built. The layout declares no variables, so the text is set by the caller. inflate creates the
 * view tree and binding together; bind wraps a view already inflated from this layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemFaqBinding extends ViewDataBinding {
  public final TextView tvName;

  protected StarItemFaqBinding(Object bindingComponent, View root) {
    // No fields are observed, since nothing is bound.
    super(bindingComponent, root, 0);
    tvName = root.findViewById(R.id.tv_name);
  }

  public static StarItemFaqBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_faq, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with no parent and no attach.
   */
  public static StarItemFaqBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemFaqBinding bind(View view) {
    return (StarItemFaqBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_faq);
  }
}
