/*
 * Passes a keyword submitted in HeaderSearchView on to the IndoorHeaderView listener. That
 * listener is found by casting the view's listener to KeywordListenerAdapter and reading its
 * owner. If either listener is null the keyword is dropped. Any other Listener type throws
 * ClassCastException.
 */
package jp.co.bralavel.app.pinnar.map.view.header;

/**
 * インドアヘッダーの SEARCH ステートで検索文字列をリスナーへ中継するクラスです．
 */
public final class SearchKeywordListener implements MapHeaderSearchEditText.OnKeywordSubmitListener {

    public final HeaderSearchView owner;

    public SearchKeywordListener (HeaderSearchView owner) {
        this.owner = owner;
    }

    @Override
    public final void onKeywordSubmitted(String keyword) {
        HeaderSearchView.Listener listener = owner.listener;
        if (listener != null) {
           IndoorHeaderView.Listener listener1 = ((KeywordListenerAdapter) listener).owner.listener;
            if (listener1 != null) {
                listener1.onKeywordSubmitted (keyword);
            }
        }
    }


}
