/*
 * Binds star_layout_msg_robot_speech: an image view, a refresh image view, a LinearLayout
 * container, a RecyclerView, three text views, a divider held as a plain View and a
 * StarRichTextView. The fields are final and looked up once, so the binding is a fixed index into
 * one inflated view tree. The inflate overloads create the tree with the default binding
 * component, and bind attaches to an existing tree.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.rich.StarRichTextView;

public abstract class StarLayoutMsgRobotSpeechBinding extends ViewDataBinding {
  public final ImageView imgCaver;
  public final ImageView imgSpeechRefresh;
  public final LinearLayout layoutMsgContent;
  public final RecyclerView rvRobot;
  public final TextView tvNickName;
  public final TextView tvPromptTime;
  public final TextView tvSeq;
  /**
   * Held as a plain View, so only View methods are available without a cast. findViewById matches
   * any widget that carries the id view_divider.
   */
  public final View viewDivider;
  public final StarRichTextView viewRich;

  protected StarLayoutMsgRobotSpeechBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCaver = root.findViewById(R.id.img_caver);
    imgSpeechRefresh = root.findViewById(R.id.img_speech_refresh);
    layoutMsgContent = root.findViewById(R.id.layout_msg_content);
    rvRobot = root.findViewById(R.id.rv_robot);
    tvNickName = root.findViewById(R.id.tv_nickName);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
    viewDivider = root.findViewById(R.id.view_divider);
    viewRich = root.findViewById(R.id.view_rich);
  }

  public static StarLayoutMsgRobotSpeechBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_layout_msg_robot_speech, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarLayoutMsgRobotSpeechBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarLayoutMsgRobotSpeechBinding bind(View view) {
    return (StarLayoutMsgRobotSpeechBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_layout_msg_robot_speech);
  }
}
