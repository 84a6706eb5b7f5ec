/*
 * Wraps the star_item_chat layout, which exposes no views by id and declares no variables. inflate
 * creates the view tree along with the binding, and bind attaches a binding to a view that was
 * already inflated from this layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemChatBinding extends ViewDataBinding {
  protected StarItemChatBinding(Object bindingComponent, View root) {
    // 0 observed fields: the layout has nothing to watch.
    super(bindingComponent, root, 0);
  }

  public static StarItemChatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_chat, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemChatBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static StarItemChatBinding bind(View view) {
    return (StarItemChatBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_chat);
  }
}
