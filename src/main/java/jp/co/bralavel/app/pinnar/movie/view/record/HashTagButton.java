/*
 * Builds a removable hashtag chip: it inflates its layout into this LinearLayout, shows the given
 * text with a leading "#", and sets click handlers on the text and on the delete icon. It also
 * measures itself once during construction, so a container can read width before any layout pass.
 * setListener only stores the listener, so it can be called at any time after construction.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.map.DetailClickListener;
import jp.co.bralavel.app.pinnar.map.view.ClickDispatchListener;

/**
 * @class ハッシュタグボタンクラス
 */
public final class HashTagButton extends LinearLayout {

    /** ハッシュタグ文字列テキスト */
    public TextView tagTextView;

    /** 削除ボタン */
    public ImageView deleteButton;

    /** ハッシュタグボタンのリスナ */
    public HashTagButtonListener listener;

    /** ボタンの幅 */
    public int width = 0;

    /**
     * HashTagButtonのリスナー
     */
    public interface HashTagButtonListener {
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param text    ハッシュタグ
     */
    public HashTagButton(Context context, String text) {
        super(context);

        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById calls below can find them; they must run after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.hashtagbutton, this);
        this.tagTextView = findViewById(R.id.tagText);
        this.deleteButton = findViewById(R.id.tagDelete);

        // The "#" is added here, so callers pass the bare tag: "tokyo" is shown as "#tokyo".
        this.tagTextView.setText("#" + text);
        AppUtils.setSafeClickListener(tagTextView, new ClickDispatchListener(this, 5));

        AppUtils.setSafeClickListener(deleteButton, new DetailClickListener(this, 6));


        // UNSPECIFIED on both axes lets the chip measure to its full wrap size with no parent
        // limit; this must follow setText because the width depends on the text.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // width is recorded only here, so a later text change does not update it.
        width = getMeasuredWidth();
    }


    /**
     * リスナー設定
     *
     * @param listener リスナー
     */
    public void setListener(HashTagButtonListener listener) {
        this.listener = listener;
    }
}
