/*
 * Holds the report screen for a single video and the confirmation dialog it uses. The fragment
 * reads its video from the arguments, lets the header's cancel go back and hands report-button
 * clicks to a dispatcher. The nested dialog keeps the video, reason and a weak context in static
 * fields that ReportConfirmListener and ReportResultHandler read. These must be set before the
 * dialog is shown, and a later report overwrites an earlier one.
 */
package app.movie.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import app.api.model.Video;

import app.binding.AbstractReportBinding;

import java.lang.ref.WeakReference;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.HeaderView;
import jp.co.bralavel.app.pinnar.map.MapClickDispatcher;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;

public class VideoReportFragment extends MovieFragmentBase {

    public static final int DEFAULT_ARG = 0;
    public AbstractReportBinding binding;

    /**
     * Asks the user to confirm the report. Yes sends it through ReportConfirmListener, and no just
     * dismisses through ReportCancelListener.
     */
    public static class ReportDialogFragment extends DialogFragment {

        /**
         * Because these fields are static, they are shared by every dialog instance and outlive
         * any one of them.
         */
        public static Video videoData;
        public static String reason;
        /**
         * ReportResultHandler reads this after the report screen may already be gone.
         */
        public static WeakReference<Context> contextRef;

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {

            // A weak reference lets the context be collected; if it is gone the builder gets the
            // fragment's own activity.
            Context context = null;
            if (ReportDialogFragment.contextRef != null) {
                context = ReportDialogFragment.contextRef.get();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : requireActivity());
            builder.setMessage(R.string.videoreport_dialogbox)
                .setPositiveButton(R.string.videoreport_dialogbox_yes,
                        new ReportConfirmListener(this))
                .setNegativeButton(R.string.videoreport_dialogbox_no,
                        new ReportCancelListener(this));
            return builder.create();
        }

    }
    /**
     * Stays null when no arguments were given.
     */
    public Video videoData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getSerializable returns null if the key is absent, which also leaves videoData null.
            videoData = (Video) getArguments().getSerializable("VideoData");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = (AbstractReportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_report, container, false, null);

        binding.headerView.setListener(new HeaderView.HeaderListener() {
            @Override public void onHelp() {}
            // Only cancel is handled; the other header callbacks do nothing on this screen.
            @Override public void onCancel() {
                MovieMainActivity activity = getMovieActivity();
                // getMovieActivity can return null, in which case the tap is ignored.
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
            @Override public void onSave() {}
            @Override public void onFavorite() {}
            @Override public void onUpload() {}
            @Override public void onArrow() {}
            @Override public void onFavoriteSave() {}
            @Override public void onTrimVideoNext() {}
            @Override public void onClose() {}
        });

        // Clicks are delegated to a MapClickDispatcher built with this fragment and 8; the
        // handling lives in that class.
        binding.reportButton.setOnClickListener(
            new MapClickDispatcher(this, 8)
        );
        return binding.getRoot();
    }

}
