/*
 * Holds direct references to four views of the star_face_base_layout layout, found once by id in
 * the constructor. Callers reach them as public final fields after getting an instance through
 * inflate or bind.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;

public abstract class StarFaceBaseLayoutBinding extends ViewDataBinding {
  public final ImageView imgEmojiClear;
  public final ImageView imgEmojiSend;
  public final LinearLayout layoutEmojiControl;
  public final RecyclerView recyclerView;

  protected StarFaceBaseLayoutBinding(Object bindingComponent, View root) {
    // The trailing 0 tells ViewDataBinding that this binding observes no local fields.
    super(bindingComponent, root, 0);
    imgEmojiClear = root.findViewById(R.id.img_emoji_clear);
    imgEmojiSend = root.findViewById(R.id.img_emoji_send);
    layoutEmojiControl = root.findViewById(R.id.layout_emoji_control);
    recyclerView = root.findViewById(R.id.recyclerView);
  }

  public static StarFaceBaseLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_face_base_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarFaceBaseLayoutBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, layout_* attributes on the layout's root are
    // ignored, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  public static StarFaceBaseLayoutBinding bind(View view) {
    return (StarFaceBaseLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_face_base_layout);
  }
}
