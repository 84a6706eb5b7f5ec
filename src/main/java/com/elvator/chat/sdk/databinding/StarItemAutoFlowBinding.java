/*
 * Gives access to the single radio button of the star_item_auto_flow layout, found by id in the
 * constructor. The layout has no variables, so the caller sets the button's text and checked state
 * itself. inflate creates the view tree and binding together; bind wraps a view already inflated
 * from this layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemAutoFlowBinding extends ViewDataBinding {
  public final RadioButton rbAutoFlowTitle;

  protected StarItemAutoFlowBinding(Object bindingComponent, View root) {
    // 0 means nothing is observed, because no variables exist to bind.
    super(bindingComponent, root, 0);
    rbAutoFlowTitle = root.findViewById(R.id.rb_autoFlow_title);
  }

  public static StarItemAutoFlowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_auto_flow, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemAutoFlowBinding inflate(LayoutInflater inflater) {
    // Null parent with attachToRoot false returns a detached root for the caller to add later.
    return inflate(inflater, null, false);
  }

  public static StarItemAutoFlowBinding bind(View view) {
    return (StarItemAutoFlowBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_auto_flow);
  }
}
