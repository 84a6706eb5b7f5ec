/*
 * Binding for the star_in_msg_web layout that gives typed access to one image view and two text
 * views, found by id once when the binding is built. Static factories inflate the layout or wrap
 * an inflated view.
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

public abstract class StarInMsgWebBinding extends ViewDataBinding {
  public final ImageView imgMsgWebIcon;
  public final TextView tvMsgWebDes;
  public final TextView tvMsgWebTitle;

  protected StarInMsgWebBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgMsgWebIcon = root.findViewById(R.id.img_msg_web_icon);
    tvMsgWebDes = root.findViewById(R.id.tv_msg_web_des);
    tvMsgWebTitle = root.findViewById(R.id.tv_msg_web_title);
  }

  public static StarInMsgWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated views are added to root; when false, root is used
    // only for layout parameters and may be null.
    return inflateInternal(inflater, R.layout.star_in_msg_web, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInMsgWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInMsgWebBinding bind(View view) {
    return (StarInMsgWebBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_msg_web);
  }
}
