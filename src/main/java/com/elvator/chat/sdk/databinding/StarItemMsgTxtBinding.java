/*
 * Gives typed access to the content text view and a second text view in star_item_msg_txt. The
 * factory methods differ only in whether they inflate a new view or wrap an existing one.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemMsgTxtBinding extends ViewDataBinding {
  public final TextView tvContent;
  public final TextView tvOtherType;

  protected StarItemMsgTxtBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvContent = root.findViewById(R.id.tv_content);
    tvOtherType = root.findViewById(R.id.tv_otherType);
  }

  public static StarItemMsgTxtBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_msg_txt, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemMsgTxtBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemMsgTxtBinding bind(View view) {
    // The result is cast to this type, so a binding of any other class here makes the cast throw
    // ClassCastException.
    return (StarItemMsgTxtBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_msg_txt);
  }
}
