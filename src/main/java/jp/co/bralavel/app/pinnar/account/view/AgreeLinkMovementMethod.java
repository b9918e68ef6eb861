/*
 * A TermsLinkMovementMethod that holds the AgreeCheckBox it serves, set once in the constructor
 * and never reassigned.
 */
package jp.co.bralavel.app.pinnar.account.view;

import jp.co.bralavel.app.pinnar.common.view.TermsLinkMovementMethod;

public final class AgreeLinkMovementMethod extends TermsLinkMovementMethod {

	public final AgreeCheckBox agreeCheckBox;

	public AgreeLinkMovementMethod(AgreeCheckBox agreeCheckBox) {
		this.agreeCheckBox = agreeCheckBox;
	}
}
