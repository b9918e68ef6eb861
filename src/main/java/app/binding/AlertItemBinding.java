/*
 * Holds four views of an alert row as public final fields, each assigned once by the constructor
 * from views that a subclass has already found in the inflated layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AlertItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertDesc;

  @NonNull
  public final ImageView alertExit;

  @NonNull
  public final TextView alertLabel;

  @NonNull
  public final LinearLayout alertRoot;

  public AlertItemBinding(Object _bindingComponent, View _root,
      LinearLayout alertRoot, TextView alertLabel, TextView alertDesc, ImageView alertExit) {
    // The 0 is the count of observable local fields, so no variable changes are watched for this
    // layout.
    super(_bindingComponent, _root, 0);
    this.alertRoot = alertRoot;
    this.alertLabel = alertLabel;
    this.alertDesc = alertDesc;
    this.alertExit = alertExit;
  }
}
