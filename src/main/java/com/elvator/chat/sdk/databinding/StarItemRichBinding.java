/*
 * Binding for star_item_rich that exposes its image, play icon, duration and content text views,
 * plus a nested binding for the included file block. It carries one bindable ImgListBean model,
 * read through getModel and written only through setModel. StarItemRichBindingImpl implements
 * setModel to schedule a refresh of the duration text.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.bean.ImgListBean;
import com.elvator.chat.sdk.common.view.ImageLoadView;

public abstract class StarItemRichBinding extends ViewDataBinding {
  public final ImageLoadView imgLoadView;
  public final ImageView imgPlay;
  public final StarRichInFileBinding inMsgFile;
  public final TextView tvContent;
  public final TextView tvVideoTime;
  @Bindable
  protected ImgListBean mModel;

  protected StarItemRichBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgLoadView = root.findViewById(R.id.imgLoadView);
    imgPlay = root.findViewById(R.id.img_play);
    // The included layout gets its own binding via DataBindingUtil.bind on its root, so its views
    // are reached through inMsgFile rather than directly.
    inMsgFile = DataBindingUtil.bind(root.findViewById(R.id.in_msgFile));
    tvContent = root.findViewById(R.id.tv_content);
    tvVideoTime = root.findViewById(R.id.tv_videoTime);
  }

  public abstract void setModel(ImgListBean model);

  public ImgListBean getModel() {
    return mModel;
  }

  public static StarItemRichBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_rich, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemRichBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarItemRichBinding bind(View view) {
    return (StarItemRichBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_rich);
  }
}
