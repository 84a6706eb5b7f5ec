/*
 * Gathers the views of star_layout_msg_service_left into final fields, including four nested
 * bindings for the included file, goods, web and reply blocks. Each nested binding comes from
 * DataBindingUtil.bind on the include's root, so its inner views are reached through that binding
 * rather than as direct fields. The rest are plain lookups: two images, two LinearLayouts, a
 * ProgressBar, five text views, an overlay View and a StarRichTextView. Nothing in the class
 * writes to these views.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.rich.StarRichTextView;

public abstract class StarLayoutMsgServiceLeftBinding extends ViewDataBinding {
  public final ImageView imgCaver;
  public final ImageView imgStatus;
  public final StarChatInMsgFileBinding inMsgFile;
  public final StarInMsgGoodsBinding inMsgGoods;
  public final StarInMsgWebBinding inMsgWeb;
  public final StarChatItemReplyBinding inReply;
  public final LinearLayout layoutParent;
  public final LinearLayout layoutRootContent;
  public final ProgressBar progressBar;
  public final TextView tvCommentContent;
  public final TextView tvNickName;
  public final TextView tvPromptTime;
  public final TextView tvReplyContentCopy;
  public final TextView tvSeq;
  public final View viewOverlay;
  public final StarRichTextView viewRich;

  protected StarLayoutMsgServiceLeftBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCaver = root.findViewById(R.id.img_caver);
    imgStatus = root.findViewById(R.id.img_status);
    // The nested bindings are separate ViewDataBinding objects. This class only keeps references
    // to them and never passes variables on to them.
    inMsgFile = DataBindingUtil.bind(root.findViewById(R.id.in_msgFile));
    inMsgGoods = DataBindingUtil.bind(root.findViewById(R.id.in_msgGoods));
    inMsgWeb = DataBindingUtil.bind(root.findViewById(R.id.in_msgWeb));
    inReply = DataBindingUtil.bind(root.findViewById(R.id.in_reply));
    layoutParent = root.findViewById(R.id.layout_parent);
    // Only the left variant has layoutRootContent; StarLayoutMsgServiceRightBinding has the same
    // fields without it. Code that handles both must therefore treat them as different types.
    layoutRootContent = root.findViewById(R.id.layout_root_content);
    progressBar = root.findViewById(R.id.progress_bar);
    tvCommentContent = root.findViewById(R.id.tv_commentContent);
    tvNickName = root.findViewById(R.id.tv_nickName);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvReplyContentCopy = root.findViewById(R.id.tv_reply_content_copy);
    tvSeq = root.findViewById(R.id.tv_seq);
    viewOverlay = root.findViewById(R.id.view_overlay);
    viewRich = root.findViewById(R.id.view_rich);
  }

  public static StarLayoutMsgServiceLeftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_layout_msg_service_left, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarLayoutMsgServiceLeftBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarLayoutMsgServiceLeftBinding bind(View view) {
    return (StarLayoutMsgServiceLeftBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_layout_msg_service_left);
  }
}
