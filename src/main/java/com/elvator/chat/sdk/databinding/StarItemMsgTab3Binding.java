/*
 * Exposes the RecyclerView and title text of star_item_msg_tab3 as final fields, filled once in
 * the constructor. The inflate and bind factories all resolve against this one layout resource and
 * the default binding component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;

public abstract class StarItemMsgTab3Binding extends ViewDataBinding {
  public final RecyclerView rv;
  public final TextView tvTitle;

  protected StarItemMsgTab3Binding(Object bindingComponent, View root) {
    // The 0 tells ViewDataBinding that this binding tracks no observable fields, which matches the
    // subclass whose onFieldChange always returns false.
    super(bindingComponent, root, 0);
    rv = root.findViewById(R.id.rv);
    tvTitle = root.findViewById(R.id.tv_title);
  }

  public static StarItemMsgTab3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_msg_tab3, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemMsgTab3Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemMsgTab3Binding bind(View view) {
    return (StarItemMsgTab3Binding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_msg_tab3);
  }
}
