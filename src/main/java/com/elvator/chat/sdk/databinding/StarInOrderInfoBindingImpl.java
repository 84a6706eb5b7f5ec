/*
 * Fills four order text views from one GoodsDataBeans model. setUiModel stores the model, marks
 * the binding dirty and requests a rebind. executeBindings later copies the model and clears the
 * dirty flags under the object's lock, then writes the order id, creation time, status text and
 * goods status into the views. mDirtyFlags is the state shared between the setter, invalidateAll,
 * executeBindings and hasPendingBindings.
 */
package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.bean.GoodsDataBeans;

public class StarInOrderInfoBindingImpl extends StarInOrderInfoBinding {
  /**
   * Starts at -1, with every bit set, so a bind is already pending before any model arrives. Bit 1
   * marks a new model and 2 marks a full invalidation; any nonzero value counts as pending.
   */
  private long mDirtyFlags = -1L;

  public StarInOrderInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setUiModel(GoodsDataBeans uiModel) {
    mUiModel = uiModel;
    // The flag is changed under the same monitor that executeBindings uses to read and clear it,
    // so a model set during a bind marks the binding dirty again.
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.uiModel);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    GoodsDataBeans uiModel;
    synchronized (this) {
      uiModel = mUiModel;
      mDirtyFlags = 0;
    }
    // With no model the four views keep whatever text they last had.
    if (uiModel == null) return;
    TextViewBindingAdapter.setText(tvOrderNo, uiModel.getOrder_id());
    TextViewBindingAdapter.setText(tvOrderTime, uiModel.getCreateTime());
    TextViewBindingAdapter.setText(tvOrderStatusName, uiModel.getStatus_text());
    TextViewBindingAdapter.setText(tvOrderGoodsStatus, uiModel.getOrderGoodsStatus(null));
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override public synchronized boolean hasPendingBindings() { return mDirtyFlags != 0; }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.uiModel != variableId) return false;
    setUiModel((GoodsDataBeans) variable);
    return true;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
