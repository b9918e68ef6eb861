/*
 * Fills a layout with one coupon's details: image, shop name, coupon name, optional introduction
 * and expiry date. The constructor inflates the couponcontentview layout into this view and caches
 * its child views. setData then writes a CouponInfo into those views and hides the parts that have
 * no content.
 */
package jp.co.bralavel.app.pinnar.map.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

import app.api.model.CouponInfo;
import app.util.AppUtils;
import html.HtmlUtils;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import logging.Logger2;

/**
 * クーポンの詳細情報を表示するビューです。
 */
public class CouponContentView extends LinearLayout {

	public SimpleDraweeView image;
	public TextView spotName;
	public TextView couponName;
	public View divider;
	public TextView introduction;
	public TextView expiration;

	public CouponContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.couponcontentview, this);

		image = (SimpleDraweeView) view.findViewById(R.id.image);
		spotName = (TextView) view.findViewById(R.id.spotname);
		couponName = (TextView) view.findViewById(R.id.couponname);
		divider = view.findViewById(R.id.line);
		introduction = (TextView) view.findViewById(R.id.introduction);
		expiration = (TextView) view.findViewById(R.id.expiration);
	}

	@SuppressLint("SimpleDateFormat")
	public void setData(CouponInfo info) {
		// クーポン画像
		if (TextUtils.isEmpty(info.couponImg)) {
			// An empty or null couponImg shows a fixed drawable resource, centred inside the view,
			// instead of loading a URL.
			FrescoImageHelper.setResourceImage(image, 2131230914, ScalingUtils.ScaleType.CENTER_INSIDE);
		} else {
			FrescoImageHelper.setUriImage(image, info.couponImg, null, null);
		}

		// スポット名
		spotName.setText(info.shopName);
		// クーポン名
		couponName.setText(info.couponName);
		// クーポン説明文
		if (!TextUtils.isEmpty(info.couponIntroduction)) {
			divider.setVisibility(View.VISIBLE);
			introduction.setVisibility(View.VISIBLE);
			// Parses the text as HTML only when it contains a link tag or an HTML comment opener,
			// and makes links clickable. Any other text is shown as it is.
			if (info.couponIntroduction.contains("<a href=") || info.couponIntroduction.contains("<!-- ")) {
				introduction.setText(HtmlUtils.fromHtml(info.couponIntroduction));
				introduction.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				introduction.setText(info.couponIntroduction);
			}
		} else {
			divider.setVisibility(View.GONE);
			introduction.setVisibility(View.GONE);
		}

		// クーポン有効期限
		try {
			// The date format pattern comes from a string resource. Any exception while parsing
			// useEndDate or formatting it is logged and hides the expiry row rather than failing
			// the whole bind.
			expiration.setText(new SimpleDateFormat(getContext().getString(R.string.couponcontentview_expiration_format)).format(
					AppUtils.parseDateTime(info.useEndDate)));
			expiration.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Logger2.e(e);
			expiration.setVisibility(View.GONE);
		}
	}

}
