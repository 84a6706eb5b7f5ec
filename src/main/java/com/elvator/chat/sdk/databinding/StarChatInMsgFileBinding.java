/*
 * Holds typed references to the views of a file message item, star_chat_in_msg_file. These are the
 * cancel, failure and file icon images, a progress bar, and texts for the failure, file info, name
 * and speed. The constructor resolves each view by id once. inflate builds the item layout,
 * usually under a list parent, and bind wraps a view that is already inflated.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarChatInMsgFileBinding extends ViewDataBinding {
  public final ImageView imgCancel;
  public final ImageView imgFailure;
  public final ImageView imgFileIcon;
  public final ProgressBar pbFile;
  public final TextView tvFailure;
  public final TextView tvFileInfo;
  public final TextView tvFileName;
  public final TextView tvSpeed;

  protected StarChatInMsgFileBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgCancel = root.findViewById(R.id.img_cancel);
    imgFailure = root.findViewById(R.id.img_failure);
    imgFileIcon = root.findViewById(R.id.img_fileIcon);
    // pbFile is a plain ProgressBar, so its range and progress come from the layout and callers,
    // not from this binding.
    pbFile = root.findViewById(R.id.pb_file);
    tvFailure = root.findViewById(R.id.tv_failure);
    tvFileInfo = root.findViewById(R.id.tv_fileInfo);
    tvFileName = root.findViewById(R.id.tv_fileName);
    tvSpeed = root.findViewById(R.id.tv_speed);
  }

  public static StarChatInMsgFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent supplies layout params but does not receive the view,
    // which is how list items are usually inflated.
    return inflateInternal(inflater, R.layout.star_chat_in_msg_file, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarChatInMsgFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarChatInMsgFileBinding bind(View view) {
    // The cast assumes the library returns this binding type for a star_chat_in_msg_file view.
    return (StarChatInMsgFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_chat_in_msg_file);
  }
}
