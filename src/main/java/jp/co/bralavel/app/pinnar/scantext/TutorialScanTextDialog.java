/*
 * Shows a scan-text tutorial dialog that fills the screen width and uses the height from
 * getLayoutHeight. The builder wires the tutorial view to a show listener and a view listener that
 * both hold the dialog. Cancelling with a listener set finishes the activity held by that
 * listener.
 */
package jp.co.bralavel.app.pinnar.scantext;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialog;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextTutorialView;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextFragment;

import listeners.TutorialShowListener;

public class TutorialScanTextDialog extends BaseDialog {
	public interface TutorialDismissListener {
	}
	/**
	 * Steps of the scan-text tutorial, from the start screen through two scan steps.
	 */
	public enum Tutorial {
		START,
		SCANTEXT1,
		SCANTEXT2
	}

	public final class TutorialDialog extends BaseDialogBuilder {
		public ScanTextTutorialView tutorialView;

		public TutorialDialog(FragmentActivity fragmentActivity) {
			super(fragmentActivity, R.style.TutorialScanTextDialogTheme);

			setContentView(R.layout.tutorialscantextdialog);

			tutorialView = findViewById(R.id.scantexttutorialview);

			setOnShowListener(new TutorialShowListener(this));

			tutorialView.setListener(new TutorialViewListener(this));

			Window window = getWindow();
			// The window may be null before the dialog is attached, so the layout is set only when
			// one exists.
			if(window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getLayoutHeight());
		}
	}

	public TutorialDismissListener listener;
	public Tutorial tutorial;
	public Rect[] touchRects;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) { return new TutorialDialog(requireActivity()); }

	@Override
	public void onCancel(DialogInterface di) {
		// The listener is cast to ScanTextFragment.TutorialListener to reach its activity.
		if(listener != null) {
			((ScanTextFragment.TutorialListener) listener).activity.finish();
		}
	}
}
