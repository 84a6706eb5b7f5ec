/*
 * Gives access to the title text view of the star_item_chat_faq layout, found by id when the
 * binding is built. No variables are declared, so the caller writes the title text directly.
 * inflate builds the view tree and its binding; bind wraps a view already inflated from this
 * layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemChatFaqBinding extends ViewDataBinding {
  public final TextView tvTitle;

  protected StarItemChatFaqBinding(Object bindingComponent, View root) {
    // Nothing is observed, so the title changes only when the caller sets it.
    super(bindingComponent, root, 0);
    tvTitle = root.findViewById(R.id.tv_title);
  }

  public static StarItemChatFaqBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_chat_faq, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent and no attach; the caller adds the returned root.
   */
  public static StarItemChatFaqBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemChatFaqBinding bind(View view) {
    return (StarItemChatFaqBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_chat_faq);
  }
}
