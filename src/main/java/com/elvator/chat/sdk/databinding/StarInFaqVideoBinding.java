/*
 * Binding for the star_in_faq_video layout that exposes a cover image and a tips text view. Both
 * are resolved by id once in the constructor, and static factories inflate the layout or wrap an
 * existing view.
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

public abstract class StarInFaqVideoBinding extends ViewDataBinding {
  public final ImageView imgCover;
  public final TextView tvTips;

  protected StarInFaqVideoBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCover = root.findViewById(R.id.img_cover);
    // If the layout lacks tv_tips, findViewById returns null and tvTips stays null, so the failure
    // appears only when the field is used.
    tvTips = root.findViewById(R.id.tv_tips);
  }

  public static StarInFaqVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_faq_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInFaqVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInFaqVideoBinding bind(View view) {
    return (StarInFaqVideoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_faq_video);
  }
}
