/*
 * Wraps the reply block layout star_chat_item_reply with typed fields for its content container
 * and two text views, found by id once in the constructor. Callers inflate it or bind an existing
 * view. They then fill the reply texts through these fields; the binding stores nothing else.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarChatItemReplyBinding extends ViewDataBinding {
  public final LinearLayout layoutReplyContent;
  public final TextView tvReplyContent;
  public final TextView tvReplyNickName;

  protected StarChatItemReplyBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    layoutReplyContent = root.findViewById(R.id.layout_reply_content);
    // If the layout lacks an id, the matching field is null, because findViewById returns null.
    tvReplyContent = root.findViewById(R.id.tv_reply_content);
    tvReplyNickName = root.findViewById(R.id.tv_reply_nickName);
  }

  public static StarChatItemReplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_chat_item_reply, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarChatItemReplyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarChatItemReplyBinding bind(View view) {
    // Hands star_chat_item_reply to the library so it builds the matching binding for an existing
    // view; the cast assumes this type.
    return (StarChatItemReplyBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_chat_item_reply);
  }
}
