/*
 * Abstract binding for a search header that keeps the header view and the rounded search input a
 * concrete binding passes in.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class SearchHeaderBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final jp.co.bralavel.app.pinnar.common.view.HeaderView headerView;

  @NonNull
  public final jp.co.bralavel.app.pinnar.common.view.RoundedEditText searchInput;

  /**
   * The searchText argument is stored as searchInput.
   */
  public SearchHeaderBinding(Object _bindingComponent, View _root,
      jp.co.bralavel.app.pinnar.common.view.HeaderView headerview,
      jp.co.bralavel.app.pinnar.common.view.RoundedEditText searchText) {
    super(_bindingComponent, _root, 0);
    this.headerView = headerview;
    this.searchInput = searchText;
  }
}
