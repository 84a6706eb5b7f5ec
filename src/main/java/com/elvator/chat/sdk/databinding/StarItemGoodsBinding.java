/*
 * Describes the star_item_goods layout: a nested order-info binding for the included in_orderInfo
 * view and a goods RecyclerView. The constructor binds the include through DataBindingUtil.bind,
 * so callers set the order model on inOrderInfo while this outer layout has no variables of its
 * own. inflate and bind create this binding or attach it to an existing view.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;

public abstract class StarItemGoodsBinding extends ViewDataBinding {
  public final StarInOrderInfoBinding inOrderInfo;
  public final RecyclerView rvGoods;

  protected StarItemGoodsBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The included view gets its own StarInOrderInfoBinding, which must be given its model
    // separately through setUiModel.
    inOrderInfo = DataBindingUtil.bind(root.findViewById(R.id.in_orderInfo));
    // Only located here; the caller supplies the adapter for the goods list.
    rvGoods = root.findViewById(R.id.rv_goods);
  }

  public static StarItemGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_goods, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemGoodsBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  public static StarItemGoodsBinding bind(View view) {
    return (StarItemGoodsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_goods);
  }
}
