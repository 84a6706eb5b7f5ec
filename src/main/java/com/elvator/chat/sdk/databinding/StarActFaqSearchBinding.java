/*
 * Gives typed access to the FAQ search layout: the search EditText, a default TextView, the list
 * and the top bar. The constructor finds each view by id once. The static inflate and bind methods
 * build the concrete binding for star_act_faq_search, and callers then use the final fields
 * directly.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.TopBar;

public abstract class StarActFaqSearchBinding extends ViewDataBinding {
  public final EditText editSearch;
  public final TextView layoutDefault;
  public final RecyclerView recyclerView;
  public final TopBar topBar;

  protected StarActFaqSearchBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // A missing id in star_act_faq_search leaves the matching field null, since findViewById
    // returns null instead of throwing.
    editSearch = root.findViewById(R.id.edit_search);
    layoutDefault = root.findViewById(R.id.layout_default);
    recyclerView = root.findViewById(R.id.recyclerView);
    topBar = root.findViewById(R.id.topBar);
  }

  public static StarActFaqSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_faq_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActFaqSearchBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params applied until the caller adds it to a
    // view group.
    return inflate(inflater, null, false);
  }

  public static StarActFaqSearchBinding bind(View view) {
    return (StarActFaqSearchBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_faq_search);
  }
}
