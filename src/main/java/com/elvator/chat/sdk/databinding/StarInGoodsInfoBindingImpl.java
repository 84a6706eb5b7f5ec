/*
 * Binds a GoodsItemUiModel onto the goods info views. setUiModel stores the model, sets a dirty
 * bit and schedules a pass. executeBindings then writes the goods name and its line limit, and
 * sets the visibility of the spec view and the three price views from the model's goods bean.
 */
package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.bean.GoodsDataBeans;
import com.elvator.chat.sdk.bean.GoodsItemUiModel;

public class StarInGoodsInfoBindingImpl extends StarInGoodsInfoBinding {
  /**
   * Starts at -1, with every bit set, so hasPendingBindings is true until the first
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public StarInGoodsInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setUiModel(GoodsItemUiModel uiModel) {
    mUiModel = uiModel;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.uiModel);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    GoodsItemUiModel uiModel;
    synchronized (this) {
      uiModel = mUiModel;
      mDirtyFlags = 0;
    }
    // With no model, the pass returns after clearing the flags, so the views keep whatever they
    // showed before.
    if (uiModel == null) return;
    // The goods bean from getModule is used without a null check, so the model must carry one
    // whenever it is bound.
    GoodsDataBeans module = uiModel.getModule();
    TextViewBindingAdapter.setText(tvGoodsName, module.getGoodsName());
    tvGoodsName.setMaxLines(uiModel.goodsNameMaxLines());
    tvSpec.setVisibility(module.isShowSpec(uiModel.isOrder(), uiModel.isFootprint()));
    tvGoodsPriceTop.setVisibility(module.isShowTopPrice(uiModel.isMsg()));
    tvGoodsPriceBottom.setVisibility(module.isShowBottomPrice(uiModel.isMsg(), uiModel.isOrder()));
    tvGoodsOriginalPrice.setVisibility(module.isShowOriginalPrice(uiModel));
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns 2 instead of OR-ing it in, so a pending model bit is replaced;
      // executeBindings ignores which bits are set and rebinds everything anyway.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override public synchronized boolean hasPendingBindings() { return mDirtyFlags != 0; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // For example, setVariable(BR.uiModel, model) forwards to setUiModel and returns true, while
    // any other id returns false and changes nothing. A non-GoodsItemUiModel value under
    // BR.uiModel throws ClassCastException.
    if (BR.uiModel != variableId) return false;
    setUiModel((GoodsItemUiModel) variable);
    return true;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
