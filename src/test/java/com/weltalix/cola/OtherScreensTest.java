/*
 * Exercises Main's secondary buttons and the page viewer: both buttons of the rate dialog, the
 * share chooser, the about dialog, and InfoViewActivity's loading of its uri extra, link routing
 * and back key. Results are read from Robolectric shadows, and the main looper is idled wherever
 * button handlers are posted.
 */
package com.weltalix.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static Main openMain() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    @Test
    public void rateDialogOpensStorePageOrCloses() {
        Main main = openMain();

        // The positive button must start ACTION_VIEW on the market URI for this package.
        main.findViewById(R.id.likeBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Like this app?", shadowOf(dialog).getTitle().toString());
        assertEquals("Give it a 5-star rating, thanks :)", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks post their handler and the dismissal to the main looper, so it is
        // idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.weltalix.cola", store.getDataString());

        main.findViewById(R.id.likeBtn).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button only closes the dialog, and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareOffersOneLineTextThroughChooser() {
        Main main = openMain();

        main.findViewById(R.id.shareBtn).performClick();

        // The chooser is the started activity, and the SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text is compared untranslated because the test runs in the default locale.
        assertEquals("Eye Filter\nReduce eye strain from phones.\nhttp://app.example/ef",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoButtonShowsAboutDialog() {
        Main main = openMain();

        main.findViewById(R.id.infoBtn).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Eye Filter", shadowOf(dialog).getTitle().toString());
        // The about text is taken from the first child of the dialog's content view, which is a
        // TextView here, and only the version line is checked.
        TextView message = (TextView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(message.getText().toString().contains("Version: 6.0.51"));
    }

    @Test
    public void pageViewerLoadsPageAndHandsLinksOn() {
        String page = "file:///android_asset/about.html";
        InfoViewActivity viewer = Robolectric.buildActivity(InfoViewActivity.class,
                new Intent().putExtra("uri", page)).setup().get();
        WebView webView = viewer.findViewById(R.id.webViewN);
        ShadowWebView shadow = shadowOf(webView);
        // The viewer loads the page named by its uri extra.
        assertEquals(page, shadow.getLastLoadedUrl());

        // Returning true means the WebView does not load the link itself; instead, an asset link
        // opens a new InfoViewActivity with the link as its uri.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/licence.html"));
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(InfoViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///android_asset/licence.html", next.getStringExtra("uri"));

        // Any other link becomes an ACTION_VIEW intent, and the current page stays the last loaded
        // URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://app.example/"));
        Intent outside = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://app.example/", outside.getDataString());
        assertEquals(page, shadow.getLastLoadedUrl());

        // The back key finishes the viewer here.
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viewer.isFinishing());
    }
}
