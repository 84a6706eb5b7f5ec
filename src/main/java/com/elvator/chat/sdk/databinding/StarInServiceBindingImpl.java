/*
 * Shows or hides the two service buttons from a CustomerButtonResponseBean. setBean stores the
 * bean, sets the dirty bit and requests a rebind. executeBindings then takes the bean and clears
 * mDirtyFlags under the lock, and makes each text view VISIBLE only when its flag equals 1.
 */
package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.bean.CustomerButtonResponseBean;

public class StarInServiceBindingImpl extends StarInServiceBinding {
  /**
   * Starts at -1 so hasPendingBindings is true before the first bind; setBean sets bit 1 and
   * invalidateAll sets 2.
   */
  private long mDirtyFlags = -1L;

  public StarInServiceBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setBean(CustomerButtonResponseBean bean) {
    mBean = bean;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.bean);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    CustomerButtonResponseBean bean;
    synchronized (this) {
      bean = mBean;
      mDirtyFlags = 0;
    }
    // A null bean leaves both views with their current visibility.
    if (bean == null) return;
    // Integer.valueOf(1).equals accepts a null flag: show_human of 1 gives VISIBLE, while 0, 2 or
    // null gives GONE, which also removes the view from layout.
    tvManualCustomerService.setVisibility(Integer.valueOf(1).equals(bean.getShow_human()) ? View.VISIBLE : View.GONE);
    tvServiceEvaluation.setVisibility(Integer.valueOf(1).equals(bean.getShow_comment()) ? View.VISIBLE : View.GONE);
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
    if (BR.bean != variableId) return false;
    setBean((CustomerButtonResponseBean) variable);
    return true;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
