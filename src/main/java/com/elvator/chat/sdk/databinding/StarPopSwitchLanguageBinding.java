/*
 * Binding for star_pop_switch_language that holds its close image and RecyclerView, both looked up
 * from the root by id at construction. Its inflate and bind factories use the default binding
 * component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;

public abstract class StarPopSwitchLanguageBinding extends ViewDataBinding {
  public final ImageView imgClose;
  public final RecyclerView recyclerView;

  protected StarPopSwitchLanguageBinding(Object bindingComponent, View root) {
    // 0: no observable fields are watched.
    super(bindingComponent, root, 0);
    imgClose = root.findViewById(R.id.img_close);
    // Nothing here sets an adapter or layout manager; the user of the binding must supply both
    // before the list shows any items.
    recyclerView = root.findViewById(R.id.recyclerView);
  }

  public static StarPopSwitchLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_pop_switch_language, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Detached inflate with a null parent.
   */
  public static StarPopSwitchLanguageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarPopSwitchLanguageBinding bind(View view) {
    return (StarPopSwitchLanguageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_pop_switch_language);
  }
}
