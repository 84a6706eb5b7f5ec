/*
 * Collects typed references to the views of the chat screen layout star_act_chat: the edit field,
 * the row of image buttons, the bottom panels, four RecyclerViews, the swipe refresh container, a
 * pager, the top bar and two texts. Three sections come from included layouts and are held as
 * bindings of their own rather than as plain views. Callers inflate the layout or bind an existing
 * view, then reach each view through these final fields, which the constructor fills once.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.TopBar;

public abstract class StarActChatBinding extends ViewDataBinding {
  public final EditText editText;
  public final LinearLayout faceLayout;
  public final ImageView imgCamera;
  public final ImageView imgEmoji;
  public final ImageView imgFile;
  public final ImageView imgMore;
  public final ImageView imgOpt;
  public final ImageView imgPicture;
  public final ImageView imgRefreshLogin;
  public final ImageView imgSend;
  /**
   * These three fields are child bindings, so their inner views are reached through them, for
   * example inReply's own fields, not from this class.
   */
  public final StarInChatReplyBinding inReply;
  public final StarInChatSelectorBinding inSelector;
  public final StarInServiceBinding inService;
  public final LinearLayout layoutBottom;
  public final LinearLayout layoutBottomControls;
  public final LinearLayout layoutBottomView;
  public final ImageView layoutEmojiMore;
  public final LinearLayout layoutLanguage;
  public final LinearLayout layoutMore;
  public final ProgressBar progressBar;
  public final RecyclerView recyclerView;
  public final RecyclerView rvBtnMenu;
  public final RecyclerView rvFaq;
  public final RecyclerView rvTab;
  public final SwipeRefreshLayout swipeRefreshLayout;
  public final TopBar topBar;
  public final TextView tvAppName;
  public final TextView tvSwitchLanguage;
  public final ViewPager viewPager;

  /**
   * Each lookup runs once here. Any id missing from star_act_chat leaves its field null, because
   * findViewById returns null for unknown ids.
   */
  protected StarActChatBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    editText = root.findViewById(R.id.editText);
    faceLayout = root.findViewById(R.id.face_layout);
    imgCamera = root.findViewById(R.id.img_camera);
    imgEmoji = root.findViewById(R.id.img_emoji);
    imgFile = root.findViewById(R.id.img_file);
    imgMore = root.findViewById(R.id.img_more);
    imgOpt = root.findViewById(R.id.img_opt);
    imgPicture = root.findViewById(R.id.img_picture);
    imgRefreshLogin = root.findViewById(R.id.img_refreshLogin);
    imgSend = root.findViewById(R.id.img_send);
    // DataBindingUtil.bind wraps the root view of each included section in that layout's binding
    // type, which gives typed access to views inside the include.
    inReply = DataBindingUtil.bind(root.findViewById(R.id.in_reply));
    inSelector = DataBindingUtil.bind(root.findViewById(R.id.in_selector));
    inService = DataBindingUtil.bind(root.findViewById(R.id.in_service));
    layoutBottom = root.findViewById(R.id.layout_bottom);
    layoutBottomControls = root.findViewById(R.id.layout_bottom_controls);
    layoutBottomView = root.findViewById(R.id.layout_bottomView);
    layoutEmojiMore = root.findViewById(R.id.layout_emoji_more);
    layoutLanguage = root.findViewById(R.id.layout_language);
    layoutMore = root.findViewById(R.id.layout_more);
    progressBar = root.findViewById(R.id.progressBar);
    recyclerView = root.findViewById(R.id.recyclerView);
    rvBtnMenu = root.findViewById(R.id.rv_btnMenu);
    rvFaq = root.findViewById(R.id.rv_faq);
    rvTab = root.findViewById(R.id.rv_tab);
    swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
    topBar = root.findViewById(R.id.topBar);
    tvAppName = root.findViewById(R.id.tv_appName);
    tvSwitchLanguage = root.findViewById(R.id.tv_switch_language);
    viewPager = root.findViewById(R.id.view_pager);
  }

  /**
   * inflateInternal inflates star_act_chat under the given parent and returns the binding built
   * for it with the default binding component.
   */
  public static StarActChatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_chat, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflating without a parent means the root's layout params stay unapplied until the view is
   * added to a container.
   */
  public static StarActChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes star_act_chat so the library creates the binding for that layout from an already
   * inflated view; the cast assumes the result is this type.
   */
  public static StarActChatBinding bind(View view) {
    return (StarActChatBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_chat);
  }
}
