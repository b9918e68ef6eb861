/*
 * Dispatches clicks for several screens through one listener, picking a branch by the actionId
 * fixed at construction and casting target to the type that branch needs. Branch 0 validates the
 * account creation form step by step and opens the confirmation screen, and 1 goes back in the
 * in-app browser. Branch 2 handles OK on the navigation caution dialog, and 3 advances the map
 * tutorial. Branches 4 and 5 handle the footer's walking and start-navigation buttons, and 6
 * enters video spot search. Any other value switches the my-page event fragment's tab and reloads
 * its liked list. The listener keeps no state of its own; branch 2 sets App.naviCautionAccepted.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import app.api.model.MemberProfile;

import androidx.core.content.res.ResourcesCompat;
import app.dialogs.NoticeMoveDismissListener;
import app.mypage.list.LikedListListener;
import app.mypage.list.MyPageEventFragment;
import app.util.AppUtils;

import java.util.regex.Pattern;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;
import jp.co.bralavel.app.pinnar.account.CreateAccountConfirmActivity;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;
import jp.co.bralavel.app.pinnar.map.AbstractMapActivity;
import jp.co.bralavel.app.pinnar.map.ArActivity;
import jp.co.bralavel.app.pinnar.map.ArCautionDialog;
import jp.co.bralavel.app.pinnar.map.ArNoticeMoveDialog;
import jp.co.bralavel.app.pinnar.map.TutorialMapActivity;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterNaviView;
import jp.co.bralavel.app.pinnar.map.view.footer.FooterView;
import jp.co.bralavel.app.pinnar.map.view.footer.NaviViewListener;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.movie.BaseVideoSpotMapActivity;
import jp.co.bralavel.app.pinnar.movie.VideoSpotMapActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.VideoSpotMapHeaderView;
import jp.co.bralavel.app.pinnar.mypage.MyPageActivity;

public final class MultiClickListener implements View.OnClickListener {

    /**
     * Branch selector; values 0 to 6 have their own branches and every other value falls to the
     * my-page branch.
     */
    public final int actionId;
    /**
     * Object the branch acts on; it is cast without checking, so it must match actionId.
     */
    public final Object target;

    public MultiClickListener(Object target, int actionCode) {
        this.actionId = actionCode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // アカウント作成画面-次へボタン押下
                CreateAccountActivity createAccountActivity = (CreateAccountActivity) target;
                // Checks run in a fixed order and stop at the first failure: ID filled,
                // confirmation ID filled, email format, both IDs equal, password filled. Each
                // failure shows its own dialog. The format and equality failures pass a callback
                // that scrolls to and focuses the offending field when the dialog is dismissed.
                if (createAccountActivity.validateNotEmpty(createAccountActivity.idEdit, R.string.messagedialog_please_input_id) && createAccountActivity.validateNotEmpty(createAccountActivity.confirmIdEdit, R.string.messagedialog_please_input_confirm_id)) {
                    // メールアドレス形式チェック
                    RoundedEditText idEdit = createAccountActivity.idEdit;
                    String id = idEdit.getText().toString();
                    boolean validEmail;
                    if (TextUtils.isEmpty(id) || !Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,6})$").matcher(id).matches()) {
                        createAccountActivity.showMessageDialog(R.string.messagedialog_id_error, new IdFieldFocusCallback(idEdit));
                        validEmail = false;
                    } else {
                        validEmail = true;
                    }
                    if (validEmail) {
                        // 確認用IDとの一致チェック
                        RoundedEditText confirmIdEdit = createAccountActivity.confirmIdEdit;
                        boolean idsEqual = false;
                        // The comparison is an exact String.equals, so a difference in case or a
                        // trailing space makes the IDs differ.
                        if (!createAccountActivity.idEdit.getText().toString().equals(confirmIdEdit.getText().toString())) {
                            createAccountActivity.showMessageDialog(R.string.messagedialog_id_confirm_error, new ConfirmIdFocusCallback(confirmIdEdit));
                        } else {
                            idsEqual = true;
                        }
                        if (idsEqual && createAccountActivity.validateNotEmpty(createAccountActivity.passwordEdit, R.string.messagedialog_please_input_password)) {
                            // ID and password go through AppUtils.getTextOrEmpty. Gender, birthday
                            // and nationality each send two extras: the displayed text, which is
                            // empty when its view or text is null, and the separate value held by
                            // the activity.
                            Intent createAccountConfirmIntent = new Intent(createAccountActivity, CreateAccountConfirmActivity.class);
                            createAccountConfirmIntent.putExtra("EXTRA_ID",
                                    AppUtils.getTextOrEmpty(createAccountActivity.idEdit));
                            createAccountConfirmIntent.putExtra("EXTRA_PASSWORD",
                                    AppUtils.getTextOrEmpty(createAccountActivity.passwordEdit));

                            // 性別
                            String genderText = "";
                            if (createAccountActivity.genderText != null) {
                                CharSequence text = createAccountActivity.genderText.getText();
                                if (text != null) {
                                    genderText = text.toString();
                                }
                            }
                            createAccountConfirmIntent.putExtra("EXTRA_GENDER", genderText);
                            createAccountConfirmIntent.putExtra("EXTRA_GENDER_VALUE", createAccountActivity.genderValue);

                            // 生年月日
                            String birthdayText = "";
                            if (createAccountActivity.birthdayText != null) {
                                CharSequence text = createAccountActivity.birthdayText.getText();
                                if (text != null) {
                                    birthdayText = text.toString();
                                }
                            }
                            createAccountConfirmIntent.putExtra("EXTRA_BIRTHDAY", birthdayText);
                            createAccountConfirmIntent.putExtra("EXTRA_BIRTHDAY_VALUE", createAccountActivity.birthdayValue);

                            // 国籍
                            String nationalityText = "";
                            if (createAccountActivity.nationalityText != null) {
                                CharSequence text = createAccountActivity.nationalityText.getText();
                                if (text != null) {
                                    nationalityText = text.toString();
                                }
                            }
                            createAccountConfirmIntent.putExtra("EXTRA_NATIONALITY", nationalityText);
                            createAccountConfirmIntent.putExtra("EXTRA_NATIONALITY_VALUE", createAccountActivity.nationalityValue);

                            createAccountActivity.startActivityWithLoginCallback(createAccountConfirmIntent);
                        }
                    }
                }
                // Logged on every tap of Next, whether validation passed or not, because it sits
                // outside all the checks.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.CREATE_ACCOUNT, FirebaseAnalyticsHelper.FaAction.CREATE_ACCOUNT_NEXT, null, null);
                return;
            case 1:
                // 内部ブラウザ-戻るボタン押下
                InternalBrowserActivity internalBrowserActivity = (InternalBrowserActivity) target;
                internalBrowserActivity.webView.goBack();
                return;
            case 2:
                // 案内時の注意ダイアログ - OKボタン押下
                ArCautionDialog.ArCautionDialogContent arCautionDialogContent = (ArCautionDialog.ArCautionDialogContent) target;
                // Without a dismiss listener, the caution flag and analytics are skipped, but the
                // dialog is still dismissed at the end.
                ArCautionDialog.ArCautionDismissListener dismissListener = arCautionDialogContent.dialog.dismissListener;
                if (dismissListener != null) {
                    // The listener is cast to ArActivity.CautionDialogListener to reach its
                    // activity, and the caution flag is set on App before any follow-up.
                    ArActivity.CautionDialogListener arActivityListener = (ArActivity.CautionDialogListener) dismissListener;
                    App.naviCautionAccepted = true;
                    ArActivity arActivity = arActivityListener.activity;
                    // Indoor mode with floor moves shows the move notice dialog, guarded against a
                    // second copy. Otherwise, when isIndoorMode reports true, the orientation
                    // sensor is started if one exists.
                    if (arActivity.mapMode == MapMode.INDOOR && arActivity.facilityData.canMoveFloor) {
                        if (!arActivity.isDialogShown(ArNoticeMoveDialog.class)) {
                            NoticeMoveDismissListener noticeMoveDismissListener = new NoticeMoveDismissListener(arActivity);
                            ArNoticeMoveDialog noticeMoveDialog = new ArNoticeMoveDialog();
                            noticeMoveDialog.dismissListener = noticeMoveDismissListener;
                            noticeMoveDialog.show(arActivity.getSupportFragmentManager());
                        }
                    } else if (arActivity.isIndoorMode()) {
                        if (arActivity.orientationSensor != null) {
                            arActivity.orientationSensor.start();
                        }
                    }
                    // Outdoor mode logs the current location as "lat,lng", for example
                    // "12.5,34.25", or "0,0" when none is known, and also passes it to
                    // sendLocationAnalytics. Every other mode logs the indoor navigation category
                    // with no label.
                    if (arActivity.mapMode == MapMode.OUTDOOR) {
                        LatLng currentLocation = App.getCurrentLocation();
                        String label = currentLocation != null ? currentLocation.latitude + "," + currentLocation.longitude : "0,0";
                        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_CAUTION, "はい、移動中ではありません", label);
                        PinnarBaseActivity.sendLocationAnalytics(currentLocation);
                    } else {
                        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_CAUTION, "はい、移動中ではありません", null);
                    }
                }
                arCautionDialogContent.dismiss();
                return;
            case 3:
                TutorialMapActivity activity = (TutorialMapActivity) this.target;
                activity.showNextStep();
                return;
            case 4:
                // フッター-ナビボタン-徒歩ボタン
                MapFooterNaviView mapFooterNaviView = (MapFooterNaviView) this.target;
                // The icon is selected before any listener check, so it changes even when the tap
                // goes no further.
                mapFooterNaviView.setSelectedIcon(view, true);
                MapFooterNaviView.NaviListener naviViewListener = mapFooterNaviView.listener;
                if (naviViewListener != null) {
                    FooterView naviFooter = ((NaviViewListener) naviViewListener).footer;
                    // ヘッダーが目的地表示の時のみ
                    if (naviFooter.headerState == MapHeaderView.HeaderState.NAVI) {
                        FooterView.FooterListener naviFooterListener = naviFooter.listener;
                        if (naviFooterListener != null) {
                            NavigationManager.NaviMode mode = NavigationManager.NaviMode.WALKING;
                            naviFooterListener.onNaviModeSelected(mode);
                        }
                    }
                }
                return;
            case 5:
                // フッター - ナビ開始
                final FooterView mapFooterView = (FooterView) this.target;
                // Start only acts while the header is in the NAVI state and a footer listener is
                // set; the mode comes from the navi view's current selection.
                if (mapFooterView.headerState == MapHeaderView.HeaderState.NAVI) {
                    FooterView.FooterListener footerListener = mapFooterView.listener;
                    if (footerListener != null) {
                        NavigationManager.NaviMode naviMode = mapFooterView.naviView.getNaviMode();
                        // The listener is cast to AbstractMapActivity.FooterListener to reach the
                        // map activity. The footer enters navigation first, then the activity
                        // records the mode and starts navigating. The event is logged with the
                        // target's parameter and the shared holder's mode label.
                        AbstractMapActivity mapActivity = ((AbstractMapActivity.FooterListener) footerListener).activity;
                        mapActivity.mapFooter.startNavi(naviMode, true);
                        mapActivity.setNaviMode(naviMode);
                        mapActivity.startNavigation();
                        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_START, mapActivity.naviTarget.getFaParam(), NavigationManager.NavigationHolder.INSTANCE.getModeLabel());
                    }
                }
                return;
            case 6:
                // 検索状態へ切替
                VideoSpotMapHeaderView.Listener headerListener = ((VideoSpotMapHeaderView) target).listener;
                if (headerListener != null) {
                    // The header listener is cast to VideoSpotMapActivity.HeaderListener to reach
                    // its activity.
                    BaseVideoSpotMapActivity videoSpotMapActivity = ((VideoSpotMapActivity.HeaderListener) headerListener).activity;
                    // The activity switches the header into search with an empty keyword.
                    videoSpotMapActivity.onSearchStart();
                }
                return;
            default:
                MyPageEventFragment fragment1 = (MyPageEventFragment) target;
                // The tapped view gets the selected right-tab background and the video tab gets
                // the unselected left one, marking this tab as active.
                view.setBackground(ResourcesCompat.getDrawable(fragment1.n(), R.drawable.videotab_selected_right, null));
                fragment1.videoTabView.setBackground(ResourcesCompat.getDrawable(fragment1.n(), R.drawable.videotab_unselected_left, null));

                // Items are cleared on every tap, but the list is fetched again only when the
                // recycler is showing likedAdapter.
                fragment1.clearItems();

                if (fragment1.recyclerView.getAdapter() == fragment1.likedAdapter) {
                    fragment1.likedAdapter.clearImages();
                    MyPageActivity myPageActivity = (MyPageActivity) fragment1.getActivity();
                    if (myPageActivity != null) {
                        MemberProfile memberProfile = myPageActivity.getMemberProfile();
                        if (memberProfile != null) {
                            // A reload needs both a hosting MyPageActivity and a loaded member
                            // profile; otherwise the cleared list is left empty. fetchUser is
                            // given a LikedListListener built from the fragment, the profile and
                            // 0.
                            myPageActivity.fetchUser(new LikedListListener(fragment1, memberProfile, 0));
                        }
                    }
                }
                return;
        }
    }

}
