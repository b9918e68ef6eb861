/*
 * Robolectric tests of TranslatorActivity, whose tabs are Translator fragments told apart by their
 * mode field. Mode 0 translates typed text; mode 2 is a ScanTextFragment with a camera shutter.
 * setUp resets StartHost, calls grantAll and shows the activity. translate then drives a tab as a
 * user would: it picks the spinners, sets the text and presses the keyboard's Done key. The tests
 * check the translated text, the intent handed to MapActivity, and how the scan tab switches
 * between capture and result.
 */
package jp.co.bralavel.app.pinnar.scantext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import java.time.Duration;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.StartHost;
import jp.co.bralavel.app.pinnar.map.MapActivity;
import jp.co.bralavel.app.pinnar.scantext.view.ScanTextFragment;
import jp.co.bralavel.app.pinnar.scantext.view.Translator;

import model.TextValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The translator, as the map's scan button opens it (AbstractMapActivity). */
@RunWith(RobolectricTestRunner.class)
public class TranslatorActivityTest {

    Application app;
    TranslatorActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // StartHost.reset runs before every test, so each test starts from the same host state.
        StartHost.reset();
        StartHost.grantAll(app);
        activity = Robolectric.buildActivity(TranslatorActivity.class,
                new Intent(app, TranslatorActivity.class)).setup().visible().get();
        StartHost.idle(Duration.ofMillis(100));
    }

    /**
     * Walks every fragment in the manager and returns the Translator whose mode matches. An
     * AssertionError naming the mode fails the test if none does.
     */
    Translator tab(int mode) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof Translator && ((Translator) f).mode == mode)
                return (Translator) f;
        throw new AssertionError("no tab " + mode);
    }

    /** The user picks the languages, types the text and sends it from the keyboard. */
    void translate(Translator tab, int from, int to, String text) throws Exception {
        tab.fromSpinner.setSelection(from);
        tab.toSpinner.setSelection(to);
        // The idle time lets the spinners' selection handling run before any text is entered.
        StartHost.idle(Duration.ofMillis(100));
        tab.editText.setText(text);
        // IME_ACTION_DONE stands for the keyboard's Done key, which starts the translation. The
        // 200 ms idle afterwards lets the result reach toText.
        tab.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StartHost.idle(Duration.ofMillis(200));
    }

    @Test
    public void aTypedTextIsTranslatedIntoTwoLanguagesAndSentToTheMap() throws Exception {
        Translator text = tab(0);

        // English (after "Auto") into Japanese
        translate(text, 1, 1, "Tokyo station north exit");
        // The result goes to toText, while fromText keeps the source as typed.
        assertEquals("東京駅北出口", text.toText.getText().toString());
        assertEquals("Tokyo station north exit", text.fromText.getText().toString());
        // The translated text must also be among the texts StartHost finds on screen, not just in
        // the view's field.
        assertTrue(StartHost.texts(activity).contains("東京駅北出口"));

        // a tap on the source text edits it again; then into French
        text.fromText.performClick();
        translate(text, 1, 4, "Tokyo station north exit");
        assertEquals("tokyo gare nord sortie", text.toText.getText().toString());

        // the header's button hands the text to the map's search and closes the translator
        activity.findViewById(R.id.upload).performClick();
        // getNextStartedActivity returns the intent the activity started, so the target class and
        // its extra can be checked.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        // The map is handed the source text, not the French result shown last.
        assertEquals("Tokyo station north exit",
                ((TextValue) next.getSerializableExtra("EXTRA_SCANTEXTDATA")).text);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTextAlreadyInTheTargetLanguageIsShownAsItIs() throws Exception {
        Translator text = tab(0);

        // The from spinner is set to index 2 here, not 1 as in the other tests, and the Japanese
        // text must come back unchanged.
        translate(text, 2, 1, "新宿駅");

        assertEquals("新宿駅", text.toText.getText().toString());
    }

    @Test
    public void theScanTabsShutterCapturesAndAfterAResultItsCameraButtonGoesBackToTheCamera() throws Exception {
        StartHost.tap(activity.tabLayout.getTabAt(2).view);
        // the frames the display draws scroll the pager to the tab
        android.view.View window = activity.getWindow().getDecorView();
        // Drawing needs a canvas as large as the decor view. Each draw counts as one frame of the
        // pager's scroll.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // The loop stops once scrollX equals two page widths, meaning the third page (for example
        // 960 for a width of 480), or after 50 frames 20 ms apart.
        for (int i = 0; i < 50 && activity.viewPager.getScrollX() != 2 * activity.viewPager.getWidth(); i++) {
            window.draw(frame);
            StartHost.idle(Duration.ofMillis(20));
        }
        ScanTextFragment scan = (ScanTextFragment) tab(2);
        // The camera button stays hidden until there is a result.
        assertEquals(android.view.View.GONE, scan.cameraButton.getVisibility());
        StartHost.tap(scan.shutterButton);
        // The shutter shows the loading overlay at once, before any picture arrives.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.__loading).getVisibility());
        // what the camera hands back once its picture is taken (PictureTakenCallback), as no camera runs here
        new ScanTextFragment.CameraViewListener(scan).onPictureTaken(
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        // Handing over a picture hides the overlay again. A 4×4 bitmap is enough because the text
        // to translate is typed next.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.__loading).getVisibility());
        translate(scan, 1, 1, "Tokyo station north exit");
        assertEquals("東京駅北出口", scan.toText.getText().toString());
        StartHost.tap(scan.cameraButton);
        // The camera button sends guiState back to CAPT, and it hides itself again.
        assertEquals(Translator.guistates.CAPT, scan.guiState);
        StartHost.seen(scan.shutterButton);
        assertEquals(android.view.View.GONE, scan.cameraButton.getVisibility());
    }
}
