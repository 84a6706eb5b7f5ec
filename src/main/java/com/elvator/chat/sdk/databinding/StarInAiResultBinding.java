/*
 * Binding for the star_in_ai_result layout that exposes no child views. It offers only inflate and
 * bind, and callers work with the tree through getRoot().
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarInAiResultBinding extends ViewDataBinding {
  protected StarInAiResultBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  public static StarInAiResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent supplies whatever component was set with setDefaultComponent, which is
    // null when none was set.
    return inflateInternal(inflater, R.layout.star_in_ai_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInAiResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInAiResultBinding bind(View view) {
    return (StarInAiResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_ai_result);
  }
}
