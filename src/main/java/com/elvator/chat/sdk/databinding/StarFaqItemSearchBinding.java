/*
 * Binds the four views of the star_faq_item_search layout, a cover image and three text views, to
 * public fields. Its inflate and bind factories all go through DataBindingUtil's default
 * component.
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

public abstract class StarFaqItemSearchBinding extends ViewDataBinding {
  public final ImageView imgCover;
  public final TextView tvContent;
  public final TextView tvImgSize;
  public final TextView tvTitle;

  protected StarFaqItemSearchBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCover = root.findViewById(R.id.img_cover);
    tvContent = root.findViewById(R.id.tv_content);
    // The id is matched exactly as written in the layout, including its mixed case.
    tvImgSize = root.findViewById(R.id.tv_imgSize);
    tvTitle = root.findViewById(R.id.tv_title);
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root; when false, root is used only
   * for layout parameters and may be null.
   */
  public static StarFaqItemSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_faq_item_search, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarFaqItemSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarFaqItemSearchBinding bind(View view) {
    return (StarFaqItemSearchBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_faq_item_search);
  }
}
