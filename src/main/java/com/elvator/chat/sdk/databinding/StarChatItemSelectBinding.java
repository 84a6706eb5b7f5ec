/*
 * Typed view holder for the star_chat_item_select layout. The constructor looks up the single text
 * view once, and the static factories either inflate that layout or wrap an already inflated view,
 * both through the default binding component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarChatItemSelectBinding extends ViewDataBinding {
  public final TextView tvName;

  protected StarChatItemSelectBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null when the layout has no tv_name id, so the field is left null
    // instead of failing here.
    tvName = root.findViewById(R.id.tv_name);
  }

  public static StarChatItemSelectBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_chat_item_select, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarChatItemSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarChatItemSelectBinding bind(View view) {
    return (StarChatItemSelectBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_chat_item_select);
  }
}
