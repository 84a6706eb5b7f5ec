/*
 * Concrete binding for star_act_handler_file; with no variables, setVariable returns false for
 * every id, and hasPendingBindings never reports work. The constructor clears the root's tag, then
 * calls setRootTag so the root maps back to this binding.
 */
package com.elvator.chat.sdk.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public class StarActHandlerFileBindingImpl extends StarActHandlerFileBinding {
  public StarActHandlerFileBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override protected void executeBindings() { }
  @Override public void invalidateAll() { requestRebind(); }
  @Override public boolean hasPendingBindings() { return false; }
  @Override public boolean setVariable(int variableId, Object variable) { return false; }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
