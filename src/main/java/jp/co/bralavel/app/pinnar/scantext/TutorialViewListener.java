/*
 * Binds tutorial view callbacks to the dialog given at construction; that dialog reference never
 * changes afterwards.
 */
package jp.co.bralavel.app.pinnar.scantext;

import jp.co.bralavel.app.pinnar.scantext.view.ScanTextTutorialView;

public final class TutorialViewListener implements ScanTextTutorialView.TutorialListener {
	public final TutorialScanTextDialog.TutorialDialog dialog;

	public TutorialViewListener(TutorialScanTextDialog.TutorialDialog tutorialDialog) {
		this.dialog = tutorialDialog;
	}
}
