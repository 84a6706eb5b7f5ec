package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarActFaqListBinding extends ViewDataBinding {
  protected StarActFaqListBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  public static StarActFaqListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_faq_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActFaqListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarActFaqListBinding bind(View view) {
    return (StarActFaqListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_faq_list);
  }
}
