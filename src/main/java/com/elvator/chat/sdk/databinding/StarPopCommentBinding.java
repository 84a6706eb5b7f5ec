/*
 * Exposes the comment popup's submit button, text field, close image and two AndRatingBar views,
 * each looked up by id from the root at construction. CommentDialog reads the ratings and the text
 * from these fields, and it enables btnSubmitComment only when both bars are at one or more.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.ratingbar.AndRatingBar;

public abstract class StarPopCommentBinding extends ViewDataBinding {
  public final Button btnSubmitComment;
  public final EditText editComment;
  public final ImageView imgClose;
  public final AndRatingBar ratingBar;
  public final AndRatingBar ratingBarGame;

  protected StarPopCommentBinding(Object bindingComponent, View root) {
    // 0 means there are no observable local fields.
    super(bindingComponent, root, 0);
    btnSubmitComment = root.findViewById(R.id.btn_submitComment);
    editComment = root.findViewById(R.id.edit_comment);
    imgClose = root.findViewById(R.id.img_close);
    // ratingBar and ratingBarGame are separate bars. CommentDialog sends the first as star and the
    // second as game_star.
    ratingBar = root.findViewById(R.id.ratingBar);
    ratingBarGame = root.findViewById(R.id.ratingBar_game);
  }

  public static StarPopCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_pop_comment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Convenience overload with no parent and no attach.
   */
  public static StarPopCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarPopCommentBinding bind(View view) {
    return (StarPopCommentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_pop_comment);
  }
}
