/*
 * Binding for the star_in_msg_goods layout that pairs a RecyclerView with a nested order-info
 * binding. The constructor wraps the included in_orderInfo view with DataBindingUtil.bind, so that
 * view's typed fields and setUiModel are reached through inOrderInfo.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;

public abstract class StarInMsgGoodsBinding extends ViewDataBinding {
  public final StarInOrderInfoBinding inOrderInfo;
  public final RecyclerView rvGoods;

  protected StarInMsgGoodsBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The generic result of DataBindingUtil.bind is cast to StarInOrderInfoBinding here, so the
    // included view must come from that layout or the assignment throws.
    inOrderInfo = DataBindingUtil.bind(root.findViewById(R.id.in_orderInfo));
    rvGoods = root.findViewById(R.id.rv_goods);
  }

  public static StarInMsgGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_msg_goods, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInMsgGoodsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInMsgGoodsBinding bind(View view) {
    return (StarInMsgGoodsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_msg_goods);
  }
}
