/*
 * Writes a FileDetails model's file name and info text into two text views. setModel stores the
 * model, sets a dirty bit and requests a rebind. executeBindings copies the model and clears
 * mDirtyFlags under the lock, then sets both texts; the icon view is left untouched.
 * hasPendingBindings reads the same flags.
 */
package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.elvator.chat.sdk.BR;
import com.star.sdk.picselection.bean.FileDetails;

public class StarItemFaqFileBindingImpl extends StarItemFaqFileBinding {
  /**
   * -1 sets every bit, so a bind is pending from construction; setModel adds 1 and invalidateAll
   * sets 2.
   */
  private long mDirtyFlags = -1L;

  public StarItemFaqFileBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(FileDetails model) {
    mModel = model;
    // Locked together with the read-and-clear in executeBindings, so a model set mid-bind marks
    // the binding dirty again.
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.model);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    FileDetails model;
    synchronized (this) {
      model = mModel;
      mDirtyFlags = 0;
    }
    // A null model leaves the previous name and info text in place.
    if (model == null) return;
    TextViewBindingAdapter.setText(tvFileName, model.getFileName());
    TextViewBindingAdapter.setText(tvFileInfo, model.getShowInfo());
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
    // Any id other than model is refused with false; a value of the wrong type makes the cast
    // throw ClassCastException.
    if (BR.model != variableId) return false;
    setModel((FileDetails) variable);
    return true;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
