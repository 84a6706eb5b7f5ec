/*
 * Gives typed access to the star_frag_goods layout's layoutDefault text view and its RecyclerView.
 * Both are looked up by id when the binding is built from an inflated view.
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

public abstract class StarFragGoodsBinding extends ViewDataBinding {
  public final TextView layoutDefault;
  public final RecyclerView recyclerView;

  protected StarFragGoodsBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // layoutDefault is typed as TextView, so a view of another type under that id throws
    // ClassCastException at this assignment.
    layoutDefault = root.findViewById(R.id.layout_default);
    recyclerView = root.findViewById(R.id.recyclerView);
  }

  public static StarFragGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_frag_goods, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarFragGoodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarFragGoodsBinding bind(View view) {
    return (StarFragGoodsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_frag_goods);
  }
}
