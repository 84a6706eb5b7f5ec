/*
 * Holds typed references to the two rating bars of the star_item_msg_service_comment layout and
 * offers static ways to inflate that layout or wrap a view that is already inflated.
 * StarItemMsgServiceCommentBindingImpl supplies the binding lifecycle.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.ratingbar.AndRatingBar;

public abstract class StarItemMsgServiceCommentBinding extends ViewDataBinding {
  public final AndRatingBar ratingBar;
  public final AndRatingBar ratingBarGame;

  protected StarItemMsgServiceCommentBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null when the layout has no view with this id, so each field can be
    // null if the XML and this class stop matching.
    ratingBar = root.findViewById(R.id.ratingBar);
    ratingBarGame = root.findViewById(R.id.ratingBar_game);
  }

  public static StarItemMsgServiceCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_msg_service_comment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemMsgServiceCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemMsgServiceCommentBinding bind(View view) {
    return (StarItemMsgServiceCommentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_msg_service_comment);
  }
}
