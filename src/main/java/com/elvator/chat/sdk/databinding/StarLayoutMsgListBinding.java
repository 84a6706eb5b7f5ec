/*
 * Holds ten view references from star_layout_msg_list: three image views, a LinearLayout, two
 * RecyclerViews and four text views. They are resolved once in the constructor and are final
 * afterwards, so views swapped inside the layout at runtime are not reflected here. The inflate
 * overloads create a new copy of the layout, while bind wraps one that already exists; both use
 * the default binding component.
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

public abstract class StarLayoutMsgListBinding extends ViewDataBinding {
  public final ImageView imgCaver;
  public final ImageView imgRefresh;
  public final ImageView imgSpeechRefresh;
  public final LinearLayout layoutLeftRoot;
  public final RecyclerView rvRobot;
  public final RecyclerView rvTab;
  public final TextView tvNickName;
  public final TextView tvPromptTime;
  public final TextView tvSeq;
  public final TextView tvTitle;

  protected StarLayoutMsgListBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCaver = root.findViewById(R.id.img_caver);
    imgRefresh = root.findViewById(R.id.img_refresh);
    imgSpeechRefresh = root.findViewById(R.id.img_speech_refresh);
    layoutLeftRoot = root.findViewById(R.id.layout_left_root);
    // The binding attaches no adapter or layout manager to rvRobot or rvTab, so callers configure
    // both lists.
    rvRobot = root.findViewById(R.id.rv_robot);
    rvTab = root.findViewById(R.id.rv_tab);
    tvNickName = root.findViewById(R.id.tv_nickName);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
    tvTitle = root.findViewById(R.id.tv_title);
  }

  public static StarLayoutMsgListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_layout_msg_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarLayoutMsgListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarLayoutMsgListBinding bind(View view) {
    return (StarLayoutMsgListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_layout_msg_list);
  }
}
