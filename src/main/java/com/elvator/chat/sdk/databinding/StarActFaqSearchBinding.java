package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarActFaqSearchBinding extends ViewDataBinding {
  protected StarActFaqSearchBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  public static StarActFaqSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_faq_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActFaqSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarActFaqSearchBinding bind(View view) {
    return (StarActFaqSearchBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_faq_search);
  }
}
