/*
 * Bottom sheet of actions for one video: it reads the Video from its arguments, binds it into a
 * three-row layout and attaches a separate click listener to each row, each built with this sheet
 * and an integer code. Its nested SpamDialogFragment asks whether to block the poster, wiring
 * UserBlockConfirmListener to the positive button and CancelClickListener to the negative one.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.api.model.Video;

import app.binding.LinearRowBinding;

import app.click.RowClickListener;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.DispatchClickListener;
import jp.co.bralavel.app.pinnar.map.ActionClickListener;

public class VideoSpamSheet extends BottomSheetDialogFragment {

    public static final int NONE = 0;

    public Video videoData;

    public LinearRowBinding binding;

    public VideoSpamSheet() {
        // Required empty public constrictor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle b = getArguments();
        if (b != null) {
            // Without arguments, or without the "VideoData" key, videoData stays null and the
            // binding receives null in onCreateView.
            videoData = (Video) b.getSerializable("VideoData");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = (LinearRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_spam_bottom_sheet, container, false, null);
        binding.setItem(videoData);

        binding.bottomRow.setOnClickListener(new ActionClickListener(this, 7));

        binding.middleRow.setOnClickListener(new DispatchClickListener(this, 8));

        binding.topRow.setOnClickListener(new RowClickListener(this, 7));

        return binding.getRoot();
    }

    public static class SpamDialogFragment extends DialogFragment {

        /**
         * Static, so one value is shared by every SpamDialogFragment; UserBlockConfirmListener
         * reads memberInfo.memberId from it when the block is confirmed.
         */
        public static Video videoData;

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            // The negative label reuses the delete dialog's string resource.
            builder.setMessage(R.string.videoblock_dialogbox)
                    .setPositiveButton(R.string.videoblock_dialogbox_yes, new UserBlockConfirmListener(this))
                    .setNegativeButton(R.string.videodelete_dialogbox_no, new CancelClickListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

}
