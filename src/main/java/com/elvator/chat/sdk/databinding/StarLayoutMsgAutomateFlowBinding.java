/*
 * Collects the views of star_layout_msg_automate_flow into final fields resolved once at
 * construction: an image, three text views, a StarRichTextView, a ConstraintLayout container and a
 * RecyclerView. The binding writes to none of them, so callers fill them after inflate or bind.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.rich.StarRichTextView;

public abstract class StarLayoutMsgAutomateFlowBinding extends ViewDataBinding {
  public final ImageView imgCaver;
  public final ConstraintLayout layoutMsgContent;
  public final RecyclerView rvAutoFlow;
  public final TextView tvNickName;
  public final TextView tvPromptTime;
  public final TextView tvSeq;
  public final StarRichTextView viewRich;

  protected StarLayoutMsgAutomateFlowBinding(Object bindingComponent, View root) {
    // Field lookups run after the super constructor. Any id missing from the layout leaves its
    // field null; for example, rvAutoFlow would be null if rv_autoFlow were absent.
    super(bindingComponent, root, 0);
    imgCaver = root.findViewById(R.id.img_caver);
    layoutMsgContent = root.findViewById(R.id.layout_msg_content);
    rvAutoFlow = root.findViewById(R.id.rv_autoFlow);
    tvNickName = root.findViewById(R.id.tv_nickName);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
    viewRich = root.findViewById(R.id.view_rich);
  }

  public static StarLayoutMsgAutomateFlowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_layout_msg_automate_flow, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarLayoutMsgAutomateFlowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarLayoutMsgAutomateFlowBinding bind(View view) {
    return (StarLayoutMsgAutomateFlowBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_layout_msg_automate_flow);
  }
}
