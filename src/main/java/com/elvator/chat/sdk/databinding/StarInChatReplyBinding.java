/*
 * Exposes three views of the star_in_chat_reply layout as fields filled once in the constructor: a
 * close image, a LinearLayout and a content text view. Static factories inflate the layout or bind
 * an existing view.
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
import com.elvator.chat.sdk.R;

public abstract class StarInChatReplyBinding extends ViewDataBinding {
  public final ImageView imgReplyClose;
  public final LinearLayout inRoot;
  public final TextView tvContent;

  protected StarInChatReplyBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgReplyClose = root.findViewById(R.id.img_reply_close);
    // inRoot is whatever view inside the tree has id in_root. It is the same object as getRoot()
    // only if the layout's root itself carries that id.
    inRoot = root.findViewById(R.id.in_root);
    tvContent = root.findViewById(R.id.tv_content);
  }

  public static StarInChatReplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_chat_reply, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInChatReplyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInChatReplyBinding bind(View view) {
    return (StarInChatReplyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_chat_reply);
  }
}
