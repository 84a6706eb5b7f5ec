/*
 * Typed references to the four text views of star_system_message_layout, found by id in the
 * constructor. Its inflate and bind factories use the default binding component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarSystemMessageLayoutBinding extends ViewDataBinding {
  public final TextView tvEditor;
  public final TextView tvPromptTime;
  public final TextView tvSeq;
  public final TextView txtSystem;

  protected StarSystemMessageLayoutBinding(Object bindingComponent, View root) {
    // Zero observable local fields.
    super(bindingComponent, root, 0);
    tvEditor = root.findViewById(R.id.tv_editor);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
    txtSystem = root.findViewById(R.id.txt_system);
  }

  public static StarSystemMessageLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_system_message_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent with attachToRoot false, so the view is returned detached.
   */
  public static StarSystemMessageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarSystemMessageLayoutBinding bind(View view) {
    // Wraps a view already inflated from this layout instead of creating a new one.
    return (StarSystemMessageLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_system_message_layout);
  }
}
