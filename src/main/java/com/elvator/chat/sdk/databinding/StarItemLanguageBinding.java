/*
 * Gives access to the radio button of the star_item_language layout, found by id when the binding
 * is built. The layout declares no variables, so the caller sets its text and checked state.
 * inflate creates the view tree with its binding; bind wraps a view already inflated from this
 * layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemLanguageBinding extends ViewDataBinding {
  public final RadioButton radioButton;

  protected StarItemLanguageBinding(Object bindingComponent, View root) {
    // No fields are observed because nothing is bound.
    super(bindingComponent, root, 0);
    radioButton = root.findViewById(R.id.radioButton);
  }

  public static StarItemLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_language, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent and attachToRoot false return a detached root.
   */
  public static StarItemLanguageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemLanguageBinding bind(View view) {
    return (StarItemLanguageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_language);
  }
}
