/*
 * Gives access to the icon image view of the star_item_emoji_tab layout, found by id in the
 * constructor. The layout has no variables, so the caller sets the image directly. inflate builds
 * the view tree and its binding; bind attaches a binding to a view already inflated from this
 * layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemEmojiTabBinding extends ViewDataBinding {
  public final ImageView imgIcon;

  protected StarItemEmojiTabBinding(Object bindingComponent, View root) {
    // 0 observed fields: the icon is never updated by the binding itself.
    super(bindingComponent, root, 0);
    imgIcon = root.findViewById(R.id.img_icon);
  }

  public static StarItemEmojiTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_emoji_tab, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent and attachToRoot false; the root is returned detached.
   */
  public static StarItemEmojiTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemEmojiTabBinding bind(View view) {
    return (StarItemEmojiTabBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_emoji_tab);
  }
}
