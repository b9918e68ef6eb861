/*
 * Gives the user settings screen typed access to thirteen views: a header, an image view, five
 * rounded text views, three text views, a recycler view and two custom buttons. A subclass finds
 * each view and passes it to the constructor, which stores it in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.RoundedTextView;

public abstract class UserSettingsBaseBinding extends ViewDataBinding {
    public final RoundedTextView barrierFreeButton;
    public final TextView barrierFreeTitleText;
    public final TextView blockUserListText;
    public final RecyclerView blockUserRecyclerView;
    public final HeaderView headerView;
    public final CustomButton logoutButton;
    public final RoundedTextView notificationButton;
    public final RoundedTextView unitButton;
    public final CustomButton userDeleteButton;
    public final SimpleDraweeView userImageView;
    public final RoundedTextView userImageChangeButton;
    public final TextView userNameText;
    public final RoundedTextView usernameButton;

    /**
     * The parameters carry the layout id names and each is stored once. Most fields add a Button,
     * Text or View suffix, and blockUserRecycleView lands in blockUserRecyclerView, so match by
     * name when editing.
     */
    public UserSettingsBaseBinding(Object bindingComponent, View view, RoundedTextView barrierFree, TextView barrierFreeTitle, TextView blockUserList, RecyclerView blockUserRecycleView, HeaderView headerview, CustomButton logout, RoundedTextView notification, RoundedTextView unit, CustomButton userDelete, SimpleDraweeView userImage, RoundedTextView userImageChange, TextView userNameText, RoundedTextView username) {
        // Zero observable fields, so no setting change reaches this binding through the library.
        super(bindingComponent, view, 0);
        this.barrierFreeButton = barrierFree;
        this.barrierFreeTitleText = barrierFreeTitle;
        this.blockUserListText = blockUserList;
        this.blockUserRecyclerView = blockUserRecycleView;
        this.headerView = headerview;
        this.logoutButton = logout;
        this.notificationButton = notification;
        this.unitButton = unit;
        this.userDeleteButton = userDelete;
        this.userImageView = userImage;
        this.userImageChangeButton = userImageChange;
        this.userNameText = userNameText;
        this.usernameButton = username;
    }
}
