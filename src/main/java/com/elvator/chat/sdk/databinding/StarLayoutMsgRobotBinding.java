/*
 * Maps the views of star_layout_msg_robot to final fields: a RadioButton, a StarRichTextView, an
 * image view and four text views. Construction looks up each id once; inflate creates the layout
 * fresh, and bind adopts an existing view. Nothing in the binding sets text, checked state or
 * images.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.rich.StarRichTextView;

public abstract class StarLayoutMsgRobotBinding extends ViewDataBinding {
  public final ImageView imgCaver;
  public final RadioButton rbContentStatus;
  public final TextView tvForm;
  public final TextView tvNickName;
  public final TextView tvPromptTime;
  public final TextView tvSeq;
  public final StarRichTextView viewRich;

  protected StarLayoutMsgRobotBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCaver = root.findViewById(R.id.img_caver);
    // A plain RadioButton reference whose checked state is not tied to any data, so it changes
    // only through user input or explicit calls.
    rbContentStatus = root.findViewById(R.id.rb_content_status);
    tvForm = root.findViewById(R.id.tv_form);
    tvNickName = root.findViewById(R.id.tv_nickName);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
    viewRich = root.findViewById(R.id.view_rich);
  }

  public static StarLayoutMsgRobotBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_layout_msg_robot, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns a detached view, so the caller must add getRoot() to a parent before it is shown.
   */
  public static StarLayoutMsgRobotBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarLayoutMsgRobotBinding bind(View view) {
    return (StarLayoutMsgRobotBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_layout_msg_robot);
  }
}
