/*
 * Holds direct references to eight views of the star_msg_speech_like layout, including three image
 * views and a StarRichTextView, each found by id when the binding is built. Instances come from
 * the inflate overloads, which pass the default binding component, or from bind on a view that is
 * already inflated.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.rich.StarRichTextView;

public abstract class StarMsgSpeechLikeBinding extends ViewDataBinding {
  public final ImageView imgCaver;
  public final ImageView imgLike;
  public final ImageView imgStepOn;
  public final TextView tvContent;
  public final TextView tvNickName;
  public final TextView tvPromptTime;
  public final TextView tvSeq;
  public final StarRichTextView viewRich;

  protected StarMsgSpeechLikeBinding(Object bindingComponent, View root) {
    // No observable local fields, hence the 0 count.
    super(bindingComponent, root, 0);
    imgCaver = root.findViewById(R.id.img_caver);
    imgLike = root.findViewById(R.id.img_like);
    imgStepOn = root.findViewById(R.id.img_stepOn);
    tvContent = root.findViewById(R.id.tv_content);
    tvNickName = root.findViewById(R.id.tv_nickName);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
    viewRich = root.findViewById(R.id.view_rich);
  }

  /**
   * When attachToRoot is true the new view is added to root; in both cases the returned binding
   * wraps the layout's own root view.
   */
  public static StarMsgSpeechLikeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_msg_speech_like, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarMsgSpeechLikeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * bind picks the concrete class from the layout id, and the result is cast to this abstract
   * type.
   */
  public static StarMsgSpeechLikeBinding bind(View view) {
    return (StarMsgSpeechLikeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_msg_speech_like);
  }
}
