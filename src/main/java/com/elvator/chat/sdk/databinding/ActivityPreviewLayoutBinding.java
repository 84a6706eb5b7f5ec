/*
 * Holds typed references to the image, progress bar and video views of activity_preview_layout,
 * each found by id once in the constructor. The static inflate and bind methods create the
 * concrete binding through the library's default component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class ActivityPreviewLayoutBinding extends ViewDataBinding {
  public final ImageView imgPreview;
  public final ProgressBar progressBar;
  public final VideoView videoView;

  protected ActivityPreviewLayoutBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById returns null for an id the layout lacks, so a renamed id leaves its field null
    // instead of failing here.
    imgPreview = root.findViewById(R.id.img_preview);
    progressBar = root.findViewById(R.id.progressBar);
    videoView = root.findViewById(R.id.videoView);
  }

  public static ActivityPreviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.activity_preview_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPreviewLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPreviewLayoutBinding bind(View view) {
    // The layout id is passed so the library can pick the binding class for that layout; the cast
    // assumes the result is this type.
    return (ActivityPreviewLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_preview_layout);
  }
}
