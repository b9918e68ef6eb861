package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.common.view.RoundedTextView;

/**
 * This base class holds the user settings screen: profile image and name, option rows, the
 * blocked-user list, and the logout and delete buttons.
 */
public abstract class UserSettingsBaseBinding extends ViewDataBinding {
    public final RoundedTextView barrierFree;
    public final TextView barrierFreeTitle;
    public final TextView blockUserList;
    public final RecyclerView blockUserRecycleView;
    public final HeaderView headerview;
    public final CustomButton logout;
    public final RoundedTextView notification;
    public final RoundedTextView unit;
    public final CustomButton userDelete;
    public final SimpleDraweeView userImage;
    public final RoundedTextView userImageChange;
    public final TextView userNameText;
    public final RoundedTextView username;

    public UserSettingsBaseBinding(Object bindingComponent, View view, RoundedTextView barrierFree, TextView barrierFreeTitle, TextView blockUserList, RecyclerView blockUserRecycleView, HeaderView headerview, CustomButton logout, RoundedTextView notification, RoundedTextView unit, CustomButton userDelete, SimpleDraweeView userImage, RoundedTextView userImageChange, TextView userNameText, RoundedTextView username) {
        // The 0 passed here means there are no observable fields.
        super(bindingComponent, view, 0);
        this.barrierFree = barrierFree;
        this.barrierFreeTitle = barrierFreeTitle;
        this.blockUserList = blockUserList;
        this.blockUserRecycleView = blockUserRecycleView;
        this.headerview = headerview;
        this.logout = logout;
        this.notification = notification;
        this.unit = unit;
        this.userDelete = userDelete;
        this.userImage = userImage;
        this.userImageChange = userImageChange;
        this.userNameText = userNameText;
        this.username = username;
    }
}
