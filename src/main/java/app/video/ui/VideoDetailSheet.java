/*
 * Bottom sheet for one video: it reads the Video from its arguments, binds it into a three-row
 * layout and gives each row its own click listener, each built with this sheet and an integer
 * code. Its nested DeleteDialogFragment asks for delete confirmation, handing the positive button
 * to a DialogClickListener and the negative one to DeleteCancelListener.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.api.model.Video;

import app.binding.TripleRowBinding;

import java.lang.ref.WeakReference;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.DialogClickListener;
import jp.co.bralavel.app.pinnar.map.MultiActionClickListener;
import jp.co.bralavel.app.pinnar.map.MultiClickListener;
import jp.co.bralavel.app.pinnar.map.view.ClickDispatchListener;

public class VideoDetailSheet extends BottomSheetDialogFragment {

    public static final int NONE = 0;

    public Video videoData;

    public app.binding.TripleRowBinding binding;

    public VideoDetailSheet() {
        // Required empty public constrictor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments, or without the "VideoData" key, videoData stays null and the
            // binding receives null in onCreateView.
            videoData = (Video) b.getSerializable("VideoData");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = (TripleRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_video_detail_bottom_sheet, container, false, null);
        binding.setItem(videoData);

        binding.bottomRow.setOnClickListener(new MultiActionClickListener(this, 1));

        binding.middleRow.setOnClickListener(new MultiClickListener(this, 3));

        binding.topRow.setOnClickListener(new ClickDispatchListener(this, 3));

        return binding.getRoot();
    }

    public static class DeleteDialogFragment extends DialogFragment {
        /**
         * Both fields are static, so every DeleteDialogFragment, DeleteCancelListener and
         * VideoDeleteCallback sees the same values. VideoDeleteCallback reads contextRef to show
         * its toast, and because the context is held weakly it can be collected while a request is
         * still running.
         */
        public static Video videoData;
        public static WeakReference<Context> contextRef;

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            // Only a message and two buttons are set; the dialog has no title.
            builder.setMessage(R.string.videodelete_dialogbox)
                    .setPositiveButton(R.string.videodelete_dialogbox_yes, new DialogClickListener(this, 1))
                    .setNegativeButton(R.string.videodelete_dialogbox_no, new DeleteCancelListener(this));
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }

}
