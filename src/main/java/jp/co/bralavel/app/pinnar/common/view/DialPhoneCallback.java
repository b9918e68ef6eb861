/*
 * Holds a context and a URL so that a positive answer in a MessageDialogFragment dialog opens the
 * dialer with that URL. CustomWebView creates it for tel: links, and every other callback does
 * nothing.
 */
package jp.co.bralavel.app.pinnar.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

/**
 * {@link MessageDialogFragment.DialogCallback} to start phone app
 */
public final class DialPhoneCallback implements MessageDialogFragment.DialogCallback {
    public final Context context;
    public final String url;

    public DialPhoneCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onItemSelected(int item) {

    }

    @Override
    public void onCancelled(int id) {

    }

    @Override
    public void onPositive() {
        // ACTION_DIAL fills in the number in the phone app without placing the call.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onDismissed() {

    }
}
