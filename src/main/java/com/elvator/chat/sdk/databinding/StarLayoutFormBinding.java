/*
 * Exposes the root LinearLayout and the form text view of star_layout_form. The binding adds no
 * behaviour, so any content of tvForm or layoutRoot is set by callers.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarLayoutFormBinding extends ViewDataBinding {
  public final LinearLayout layoutRoot;
  public final TextView tvForm;

  protected StarLayoutFormBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    layoutRoot = root.findViewById(R.id.layoutRoot);
    tvForm = root.findViewById(R.id.tv_form);
  }

  public static StarLayoutFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_layout_form, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarLayoutFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Wraps a view that was already inflated from star_layout_form instead of inflating a new copy.
   */
  public static StarLayoutFormBinding bind(View view) {
    return (StarLayoutFormBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_layout_form);
  }
}
