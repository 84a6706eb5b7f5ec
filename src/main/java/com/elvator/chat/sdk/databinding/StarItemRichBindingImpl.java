/*
 * Implements the model variable for star_item_rich. setModel records a dirty bit and schedules a
 * rebind, and executeBindings later copies the model's showDuration() into tvVideoTime. The dirty
 * bits are guarded by the object's lock.
 */
package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.bean.ImgListBean;

public class StarItemRichBindingImpl extends StarItemRichBinding {
  /**
   * Bit 1 marks a new model and value 2 marks a full invalidation. The field starts at -1 (all
   * bits set), and invalidateAll in the constructor overwrites it with 2. Example: construction
   * leaves 2, setModel makes it 3, and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public StarItemRichBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(ImgListBean model) {
    mModel = model;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.model);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    ImgListBean model;
    synchronized (this) {
      model = mModel;
      mDirtyFlags = 0;
    }
    // The flags are not consulted, so each pass rewrites the text. With no model the text is null,
    // which empties the view.
    TextViewBindingAdapter.setText(tvVideoTime, model != null ? model.showDuration() : null);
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
    // Ids other than BR.model return false without side effects. For BR.model, a value that is not
    // an ImgListBean throws ClassCastException, while null clears the model.
    if (BR.model != variableId) return false;
    setModel((ImgListBean) variable);
    return true;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
