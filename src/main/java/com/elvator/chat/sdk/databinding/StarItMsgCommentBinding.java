/*
 * Exposes the views of the star_it_msg_comment layout as public final fields found by id when the
 * binding is built. The layout is a comment form: two rating bars, a text field, a submit button,
 * a word list and several labels. It declares no variables, so callers fill and read these views
 * directly. inflate creates the view tree together with its binding, and bind wraps a view already
 * inflated from this layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.ratingbar.AndRatingBar;

public abstract class StarItMsgCommentBinding extends ViewDataBinding {
  public final Button btnSubmitComment;
  public final EditText editComment;
  public final LinearLayout layoutGameStar;
  public final AndRatingBar ratingBar;
  public final AndRatingBar ratingBarGame;
  public final RecyclerView rvCommentGlossary;
  public final TextView tvCommentTips;
  public final TextView tvCommentTitle;
  public final TextView tvPromptTime;
  public final TextView tvSeq;

  protected StarItMsgCommentBinding(Object bindingComponent, View root) {
    // No fields are observed, which fits a layout with no bound variables.
    super(bindingComponent, root, 0);
    btnSubmitComment = root.findViewById(R.id.btn_submitComment);
    editComment = root.findViewById(R.id.edit_comment);
    layoutGameStar = root.findViewById(R.id.layout_gameStar);
    // Two separate AndRatingBar views come from this root: this one and the one found by
    // ratingBar_game.
    ratingBar = root.findViewById(R.id.ratingBar);
    ratingBarGame = root.findViewById(R.id.ratingBar_game);
    // Only found here; the caller has to supply the adapter and layout manager before any items
    // show.
    rvCommentGlossary = root.findViewById(R.id.rv_commentGlossary);
    tvCommentTips = root.findViewById(R.id.tv_commentTips);
    tvCommentTitle = root.findViewById(R.id.tv_commentTitle);
    tvPromptTime = root.findViewById(R.id.tv_promptTime);
    tvSeq = root.findViewById(R.id.tv_seq);
  }

  public static StarItMsgCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_it_msg_comment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItMsgCommentBinding inflate(LayoutInflater inflater) {
    // The two-argument form is used with a null parent and no attach, for roots that are added to
    // a parent later.
    return inflate(inflater, null, false);
  }

  /**
   * The view passed in must come from star_it_msg_comment, since the result is cast to this
   * binding type.
   */
  public static StarItMsgCommentBinding bind(View view) {
    return (StarItMsgCommentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_it_msg_comment);
  }
}
