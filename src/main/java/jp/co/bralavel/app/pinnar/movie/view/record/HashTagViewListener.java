/*
 * Acts as the listener for a hashtag view's buttons by holding that view; the interface declares
 * no callbacks, so it adds none.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

/**
 * @class ハッシュタグビューのリスナ
 */
public final class HashTagViewListener implements HashTagButton.HashTagButtonListener {

    /** リスナの親ビュー */
    public final HashTagView view;

    /**
     * @constructor
     */
    public HashTagViewListener(HashTagView view) {
        super();
        this.view = view;
    }
}
