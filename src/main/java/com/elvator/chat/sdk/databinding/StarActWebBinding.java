/*
 * Exposes the views of star_act_web: a progress bar, the top bar, two dividers and a MyWebView.
 * The constructor looks each field up by id once. Callers inflate the layout or bind an existing
 * view, then drive the web view and progress bar through these fields.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.MyWebView;
import com.elvator.chat.sdk.common.view.TopBar;

public abstract class StarActWebBinding extends ViewDataBinding {
  public final ProgressBar progressBar;
  public final TopBar topBar;
  public final View viewBottomDivider;
  public final View viewDivider;
  public final MyWebView webView;

  protected StarActWebBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    progressBar = root.findViewById(R.id.progressBar);
    topBar = root.findViewById(R.id.topBar);
    viewBottomDivider = root.findViewById(R.id.view_bottom_divider);
    viewDivider = root.findViewById(R.id.view_divider);
    // findViewById is generic, so assigning to a MyWebView field adds a cast. A view with that id
    // of another class makes the constructor throw ClassCastException.
    webView = root.findViewById(R.id.webView);
  }

  public static StarActWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_web, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarActWebBinding bind(View view) {
    // The cast assumes the library maps star_act_web to this binding type.
    return (StarActWebBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_web);
  }
}
