/*
 * Binds a FaqBean to the FAQ details screen, and its only write is the question text into tvTitle.
 * setModel, setVariable and invalidateAll record work in mDirtyFlags and request a rebind.
 * executeBindings later reads the model under the same lock, clears the flags and sets the text.
 */
package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.elvator.chat.sdk.BR;
import com.elvator.chat.sdk.bean.FaqBean;

public class StarActFaqDetailsBindingImpl extends StarActFaqDetailsBinding {
  /**
   * The value 1 marks a model change and 2 a full invalidation. Example: the constructor's
   * invalidateAll sets 2, setModel makes it 3, and executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public StarActFaqDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setModel(FaqBean model) {
    mModel = model;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.model);
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    FaqBean model;
    synchronized (this) {
      model = mModel;
      mDirtyFlags = 0;
    }
    // The flags are not checked here; each pass rewrites the title, and a null model passes null
    // as the text.
    TextViewBindingAdapter.setText(tvTitle, model != null ? model.getQuestion() : null);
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
    // Only BR.model is handled. A value that is not a FaqBean makes the cast throw
    // ClassCastException, and any other id returns false.
    if (BR.model != variableId) return false;
    setModel((FaqBean) variable);
    return true;
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
