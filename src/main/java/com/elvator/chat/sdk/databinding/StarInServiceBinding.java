/*
 * Holds the service bar of the star_in_service layout: a container and two text views found by id,
 * plus the bindable CustomerButtonResponseBean that decides which buttons show. The static inflate
 * and bind methods create a binding for this layout or attach one to a view already inflated from
 * it. setBean is left abstract, so the concrete subclass stores mBean and schedules the rebind
 * that applies it.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.bean.CustomerButtonResponseBean;

public abstract class StarInServiceBinding extends ViewDataBinding {
  public final LinearLayout layoutService;
  public final TextView tvManualCustomerService;
  public final TextView tvServiceEvaluation;
  @Bindable
  protected CustomerButtonResponseBean mBean;

  protected StarInServiceBinding(Object bindingComponent, View root) {
    // The 0 means no fields of the bean are observed, so the views change only when setBean is
    // called again.
    super(bindingComponent, root, 0);
    layoutService = root.findViewById(R.id.layout_service);
    tvManualCustomerService = root.findViewById(R.id.tv_manualCustomerService);
    tvServiceEvaluation = root.findViewById(R.id.tv_serviceEvaluation);
  }

  public abstract void setBean(CustomerButtonResponseBean bean);

  /**
   * Returns whatever setBean last stored, or null before the first call.
   */
  public CustomerButtonResponseBean getBean() {
    return mBean;
  }

  public static StarInServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_service, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInServiceBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root's layout params are not applied until
    // the caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  public static StarInServiceBinding bind(View view) {
    return (StarInServiceBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_service);
  }
}
