/*
 * Turns Firebase Cloud Messaging data messages into notifications, and hands refreshed push tokens
 * to AppsFlyer and FirebaseAnalyticsHelper. Messages carrying the af-uinstall-tracking key are
 * dropped before any other work. A message whose title and body are both empty shows no
 * notification. One with a url or push_id opens MapActivity with a rewritten app-scheme URL;
 * otherwise the notification relaunches SplashActivity.
 */
package jp.co.bralavel.app.pinnar.common;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.core.MainApplication;

import app.util.NotificationHelper;

import logging.Logger2;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.map.MapActivity;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public final void onMessageReceived(RemoteMessage message) {

		if (message.getData().containsKey("af-uinstall-tracking")) {
			//Appsflyerのトークンの登録の場合
			return;
		}

		Map<String, String> params = message.getData();

		String title = params.get("title");
		String body = params.get("message");
		String url = params.get("url");
		String pushId = params.get("push_id");

		// Any push with an id is logged for analytics, even if no notification follows.
		if (!TextUtils.isEmpty(pushId)) {
			FirebaseAnalyticsHelper.logFcmEvent(pushId, false);
		}

		if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {

			if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(pushId)) {

				// URLが空の場合には独自のスキームに変換する
				if (TextUtils.isEmpty(url)) {
					String tag = App.TAG;
					// With only a push_id, the target becomes the app scheme's root action so the
					// id can still be attached.
					url = ((App) MainApplication.instance).getString(R.string.scheme_pinnar) + "://action/";
				}

				// http(s)のURLは独自スキームのブラウズ用アクションで包む
				if (url.startsWith("http://") || url.startsWith("https://")) {
					String tag = App.TAG;
					url = ((App) MainApplication.instance).getString(R.string.scheme_pinnar) + "://action/browse?url=" + url;
				}

				// トラッキング識別用のID
				if (!TextUtils.isEmpty(pushId)) {
					int idx = url.indexOf("?");
					// すでにクエリーがある場合
					if (idx > 0) {
						StringBuilder builder = new StringBuilder(url);
						idx++;
						// Example: with push_id 42, …browse?url=X becomes …browse?nid=42&url=X, so
						// nid sits in the wrapper's query rather than inside the wrapped web URL.
						builder.insert(idx, "nid=" + pushId + "&");
						url = builder.toString();
					// クエリーがはじめてくる場合
					} else {
						// A URL with no '?' gets the id as its only query, e.g. …://action/
						// becomes …://action/?nid=42.
						url = url + "?nid=" + pushId;
					}
				}

				MainApplication app = MainApplication.instance;

				NotificationHelper.showNotification(this, title, body, new Intent(this, MapActivity.class)
					.setAction(Intent.ACTION_VIEW)
					.setData(Uri.parse(url)));

			} else {
				MainApplication app = MainApplication.instance;

				// Without a url or push_id, the notification just launches the app through
				// SplashActivity.
				Intent intent = Intent.makeMainActivity(new ComponentName(this, SplashActivity.class));
				NotificationHelper.showNotification(this, title, body, intent);
			}
		}
	}

	@Override
	public final void onNewToken(String token) {
		// AppsFlyer failures are logged and swallowed, so the token is still stored below.
		try {
			// appsflyer
			AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
		} catch (Exception e) {
			Logger2.e(e);
		}

		FirebaseAnalyticsHelper.fcmToken = token;
		LatLng latLng = App.getLastLatLng();

		// The position is logged with the new token only when a last location is known and the
		// token is non-empty.
		if (latLng != null && !TextUtils.isEmpty(token)) {
			// トークン更新時にも位置情報のログを送る
			FirebaseAnalyticsHelper.logPosition(latLng, token);
		}
	}
}
