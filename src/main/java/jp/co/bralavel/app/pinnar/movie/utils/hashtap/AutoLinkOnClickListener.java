/*
 * Called for a tapped link with its mode and the exact matched text, "#" included.
 */
package jp.co.bralavel.app.pinnar.movie.utils.hashtap;

/** Told which link of an AutoLinkTextView was tapped. */
public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
