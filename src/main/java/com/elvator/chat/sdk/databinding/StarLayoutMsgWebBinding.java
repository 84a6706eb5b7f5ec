/*
 * Gives typed access to six views of the star_layout_msg_web layout, each looked up by id once in
 * the constructor. The static inflate and bind helpers create or attach an instance through the
 * default binding component, and a subclass supplies the binding hooks.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.MyWebView;

public abstract class StarLayoutMsgWebBinding extends ViewDataBinding {
  public final ImageView imgCaver;
  public final ProgressBar progressBar;
  public final TextView tvNickName;
  public final TextView tvPromptTime;
  public final TextView tvSeq;
  public final MyWebView webViewMsg;

  protected StarLayoutMsgWebBinding(Object bindingComponent, View root) {
    // The 0 tells ViewDataBinding that there are no observable local fields to watch.
    super(bindingComponent, root, 0);
    // Each lookup searches the whole tree under root. An id missing from the inflated view leaves
    // its field null.
    imgCaver = root.findViewById(R.id.img_caver);
    progressBar = root.findViewById(R.id.progress_bar);
    tvNickName = root.findViewById(R.id.tv_nickName);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
    webViewMsg = root.findViewById(R.id.webView_msg);
  }

  public static StarLayoutMsgWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_layout_msg_web, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarLayoutMsgWebBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  public static StarLayoutMsgWebBinding bind(View view) {
    return (StarLayoutMsgWebBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_layout_msg_web);
  }
}
