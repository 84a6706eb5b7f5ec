/*
 * Gives typed access to the two text views of star_pop_msg_loock, tvLocate and tvLookOriginal,
 * fetched by id in the constructor. The static helpers inflate the layout or wrap an existing
 * view, using the default binding component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarPopMsgLoockBinding extends ViewDataBinding {
  public final TextView tvLocate;
  public final TextView tvLookOriginal;

  protected StarPopMsgLoockBinding(Object bindingComponent, View root) {
    // Zero means ViewDataBinding registers no observable field listeners for this binding.
    super(bindingComponent, root, 0);
    tvLocate = root.findViewById(R.id.tv_locate);
    tvLookOriginal = root.findViewById(R.id.tv_lookOriginal);
  }

  public static StarPopMsgLoockBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_pop_msg_loock, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent and without attaching.
   */
  public static StarPopMsgLoockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarPopMsgLoockBinding bind(View view) {
    return (StarPopMsgLoockBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_pop_msg_loock);
  }
}
