/*
 * Declares the typed views of the FAQ details layout, star_act_faq_details, and one bindable
 * FaqBean model. The constructor resolves each view field by id once. The model lives in mModel:
 * the concrete subclass fills it through setModel, and getModel returns the last value stored. The
 * static inflate and bind methods create that subclass through the library's default component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.bean.FaqBean;
import com.elvator.chat.sdk.common.view.TopBar;

public abstract class StarActFaqDetailsBinding extends ViewDataBinding {
  public final ImageView imgLike0;
  public final ImageView imgLike1;
  public final LinearLayout layoutDefault;
  public final RecyclerView recyclerView;
  public final RecyclerView rvContent;
  public final NestedScrollView scrollView;
  public final TopBar topBar;
  public final TextView tvClassifyTitle;
  public final TextView tvThankFeedback;
  public final TextView tvTitle;
  public final View viewBottom;
  @Bindable
  protected FaqBean mModel;

  protected StarActFaqDetailsBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgLike0 = root.findViewById(R.id.img_like_0);
    imgLike1 = root.findViewById(R.id.img_like_1);
    layoutDefault = root.findViewById(R.id.layout_default);
    recyclerView = root.findViewById(R.id.recyclerView);
    rvContent = root.findViewById(R.id.rv_content);
    scrollView = root.findViewById(R.id.scrollView);
    topBar = root.findViewById(R.id.topBar);
    tvClassifyTitle = root.findViewById(R.id.tv_classifyTitle);
    tvThankFeedback = root.findViewById(R.id.tv_thankFeedback);
    tvTitle = root.findViewById(R.id.tv_title);
    viewBottom = root.findViewById(R.id.view_bottom);
  }

  /**
   * Abstract so the concrete binding stores the model, marks it dirty and asks for a rebind, which
   * later writes the question into tvTitle.
   */
  public abstract void setModel(FaqBean model);

  /**
   * Returns the stored reference, which may be null before any model is set.
   */
  public FaqBean getModel() {
    return mModel;
  }

  public static StarActFaqDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_faq_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActFaqDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout id tells the library which binding to build for an existing view; the cast assumes
   * it is this type.
   */
  public static StarActFaqDetailsBinding bind(View view) {
    return (StarActFaqDetailsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_faq_details);
  }
}
