/*
 * Exposes the top bar, search view, list and default text of star_act_faq_list as typed fields,
 * each set once by id in the constructor. Callers create the binding with inflate, or attach it to
 * an existing view with bind. They then work with these fields; the binding holds no model.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.TopBar;

public abstract class StarActFaqListBinding extends ViewDataBinding {
  /**
   * layoutDefault is a TextView here, so code that treats it as a container will not compile
   * against this field.
   */
  public final TextView layoutDefault;
  public final RecyclerView recyclerView;
  public final TopBar topBar;
  public final TextView viewSearch;

  protected StarActFaqListBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    layoutDefault = root.findViewById(R.id.layout_default);
    recyclerView = root.findViewById(R.id.recyclerView);
    topBar = root.findViewById(R.id.topBar);
    viewSearch = root.findViewById(R.id.view_search);
  }

  public static StarActFaqListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_faq_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActFaqListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Expects a view inflated from star_act_faq_list; the cast assumes the library returns this
   * binding type for that layout.
   */
  public static StarActFaqListBinding bind(View view) {
    return (StarActFaqListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_faq_list);
  }
}
