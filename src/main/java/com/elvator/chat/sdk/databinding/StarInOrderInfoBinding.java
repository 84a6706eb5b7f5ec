/*
 * Typed binding for the star_in_order_info layout. Four order text views are found by id in the
 * constructor, and a bindable uiModel of type GoodsDataBeans is kept in mUiModel for a subclass to
 * set through setUiModel. StarInMsgGoodsBinding gets an instance of this type for its included
 * order-info view.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.bean.GoodsDataBeans;

public abstract class StarInOrderInfoBinding extends ViewDataBinding {
  public final TextView tvOrderGoodsStatus;
  public final TextView tvOrderNo;
  public final TextView tvOrderStatusName;
  public final TextView tvOrderTime;
  /**
   * Protected so a concrete subclass can store the model; getUiModel returns it unchanged, and
   * null until one is set.
   */
  @Bindable
  protected GoodsDataBeans mUiModel;

  protected StarInOrderInfoBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    tvOrderGoodsStatus = root.findViewById(R.id.tv_order_goodsStatus);
    tvOrderNo = root.findViewById(R.id.tv_orderNo);
    tvOrderStatusName = root.findViewById(R.id.tv_order_statusName);
    tvOrderTime = root.findViewById(R.id.tv_orderTime);
  }

  /**
   * The model type here is GoodsDataBeans, unlike StarInGoodsInfoBinding, whose GoodsItemUiModel
   * wraps a GoodsDataBeans returned by getModule.
   */
  public abstract void setUiModel(GoodsDataBeans uiModel);

  public GoodsDataBeans getUiModel() {
    return mUiModel;
  }

  public static StarInOrderInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_order_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInOrderInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInOrderInfoBinding bind(View view) {
    return (StarInOrderInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_order_info);
  }
}
