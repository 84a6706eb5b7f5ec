/*
 * Holds the top bar and view pager of star_act_goods as typed fields, found by id when the binding
 * is built. The static inflate methods create the layout with or without a parent. bind attaches
 * to an already inflated view.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.TopBar;

public abstract class StarActGoodsBinding extends ViewDataBinding {
  public final TopBar topBar;
  public final ViewPager viewPager;

  protected StarActGoodsBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    topBar = root.findViewById(R.id.topBar);
    viewPager = root.findViewById(R.id.view_pager);
  }

  public static StarActGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_goods, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActGoodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The cast assumes the library returns this binding type for a view from star_act_goods.
   */
  public static StarActGoodsBinding bind(View view) {
    return (StarActGoodsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_goods);
  }
}
