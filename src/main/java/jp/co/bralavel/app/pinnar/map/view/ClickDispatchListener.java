/*
 * Routes one Android click to a different handler depending on kind, so one listener class serves
 * several screens. Each branch casts target to the type its kind names. It then usually walks a
 * chain of listener fields (view, adapter, owner, activity) and calls the handler at the end,
 * stopping silently wherever a listener in the chain is null. Both kind and target are fixed in
 * the constructor, so a mismatched pair fails with a ClassCastException only when a click arrives.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.view.View;

import jp.co.bralavel.app.pinnar.common.InternalBrowserActivity;
import jp.co.bralavel.app.pinnar.map.PlaceDetailActivity;
import jp.co.bralavel.app.pinnar.map.PlaceDetailHeaderListener;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorNormalHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView2;
import jp.co.bralavel.app.pinnar.map.view.header.OwnerListenerAdapter;
import jp.co.bralavel.app.pinnar.map.view.header.SearchListenerAdapter2;
import jp.co.bralavel.app.pinnar.movie.PostVideoActivity;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagButton;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagView;
import jp.co.bralavel.app.pinnar.movie.view.record.HashTagViewListener;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;
import app.video.ui.VideoDetailSheet;
import app.movie.ui.MovieListFragment;

// Shared click listener; kind selects which owner type the target is
public final class ClickDispatchListener implements View.OnClickListener {
    /**
     * kind must agree with target's type: 0 PlaceContentView, 1 IndoorNormalHeaderView, 2
     * OutdoorHeaderView2, 3 VideoDetailSheet, 4 MovieListFragment, 5 HashTagButton, any other
     * value Translator.
     */
    public final int kind;
    /**
     * Typed as Object because its class varies with kind; each switch branch performs its own
     * cast.
     */
    public final Object target;

    /**
     * The target comes first and the kind second; the pair is not checked here.
     */
    public ClickDispatchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlaceContentView.PlaceContentListener placeContentListener;
        switch(kind) {
            case 0:
                // Opens the place's website in the in-app browser, titled with the detail
                // activity's place name; the content view's listener must be a
                // PlaceDetailHeaderListener for the cast below to succeed.
                PlaceContentView placeContentView = (PlaceContentView)target;
                placeContentListener = placeContentView.listener;
                if(placeContentListener != null) {
                    String url = placeContentView.placeData.website;
                    PlaceDetailActivity placeDetailActivity = ((PlaceDetailHeaderListener)placeContentListener).adapter.activity;
                    InternalBrowserActivity.start(placeDetailActivity, null, url, placeDetailActivity.placeData.name);
                    return;
                }
                return;
            case 1:
                IndoorNormalHeaderView.Listener normalHeaderListener = ((IndoorNormalHeaderView)target).listener;
                if(normalHeaderListener != null) {
                    // Two hops are needed: the normal header's listener is an adapter whose owner
                    // holds the indoor header's listener, and only that one receives
                    // onCloseClicked.
                    IndoorHeaderView.Listener indoorHeaderListener = ((SearchListenerAdapter2) normalHeaderListener).owner.listener;
                    if(indoorHeaderListener != null) {
                        indoorHeaderListener.onCloseClicked();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                OutdoorHeaderView2 outdoorNormalHeaderView = (OutdoorHeaderView2) target;
                OutdoorHeaderView2.OutdoorHeaderListener outdoorNormalHeaderListener = outdoorNormalHeaderView.listener;
                if(outdoorNormalHeaderListener != null) {
                    // Follows the same two-hop pattern as the indoor close button, ending in
                    // onMypageClicked on the outdoor header's listener.
                    OutdoorHeaderView.Listener outdoorHeaderListener = ((OwnerListenerAdapter)outdoorNormalHeaderListener).owner.listener;
                    if(outdoorHeaderListener != null) {
                        outdoorHeaderListener.onMypageClicked();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Only closes the sheet; the clicked view is not used.
                com.google.android.material.bottomsheet.BottomSheetDialogFragment sheet = (VideoDetailSheet)target;
                sheet.dismiss();
                return;
            case 4:
                int requestCode = MovieListFragment.REQUEST_NONE;
                ((MovieListFragment)target).onItemClick(view, "location");
                return;
            case 5:
                HashTagButton hashTagButton = (HashTagButton)target;
                HashTagViewListener hashTagViewListener = (HashTagViewListener) hashTagButton.listener;
                HashTagView hashTagView = hashTagViewListener.view;
                // The button's position among the view's buttons is used as an index into the
                // activity's hashTags, so both lists must stay in the same order. A button absent
                // from buttons gives -1, and get then throws. The view's context must be the
                // PostVideoActivity itself for the cast below.
                int index = hashTagView.buttons.indexOf(hashTagButton);
                PostVideoActivity postVideoActivity = (PostVideoActivity) hashTagView.getContext();
                // Stored on the activity before openHashTagEdit is called, so it is already set
                // when that method runs.
                postVideoActivity.hashTagEditIndex = index;
                postVideoActivity.openHashTagEdit(postVideoActivity.hashTags.get(index));
                return;
            default:
                Translator translator = (Translator)target;
                // A tap on overflowing source text only clears the flag; otherwise switch to edit mode
                if(view != translator.fromText || !translator.ready || translator.fromText.getLineCount() <= translator.fromText.getHeight() / translator.fromText.getLineHeight()) {
                    translator.setGuiState(Translator.guistates.EDIT);
                    return;
                }
                translator.ready = false;
                return;
        }
    }
}
