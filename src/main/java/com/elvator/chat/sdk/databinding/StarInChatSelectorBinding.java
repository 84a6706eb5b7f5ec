/*
 * Collects six views of the star_in_chat_selector layout into public fields: a button, a
 * NestedScrollView, a RecyclerView, a ConstraintLayout, a text view and a StarRichTextView. They
 * are resolved once by id in the constructor, so callers read the fields instead of searching the
 * tree again.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.rich.StarRichTextView;

public abstract class StarInChatSelectorBinding extends ViewDataBinding {
  public final Button btnLastStep;
  public final NestedScrollView nestedScrollView;
  public final RecyclerView recyclerView;
  /**
   * rootView holds the view with id root_view. getRoot() returns the view the binding was built
   * on, which may or may not be the same object.
   */
  public final ConstraintLayout rootView;
  public final TextView tvPackUp;
  public final StarRichTextView viewRich;

  protected StarInChatSelectorBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    btnLastStep = root.findViewById(R.id.btn_lastStep);
    nestedScrollView = root.findViewById(R.id.nestedScrollView);
    recyclerView = root.findViewById(R.id.recyclerView);
    rootView = root.findViewById(R.id.root_view);
    tvPackUp = root.findViewById(R.id.tv_packUp);
    // viewRich is typed as StarRichTextView, so the layout must use that class under view_rich or
    // this assignment throws ClassCastException.
    viewRich = root.findViewById(R.id.view_rich);
  }

  public static StarInChatSelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_chat_selector, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInChatSelectorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInChatSelectorBinding bind(View view) {
    return (StarInChatSelectorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_chat_selector);
  }
}
