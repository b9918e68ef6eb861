/*
 * Lays hashtag buttons out as a wrapping flow: setHashTags rebuilds the whole list, addButton puts
 * each button at the end of the last horizontal row or opens a new row when the summed button
 * widths would pass the view's width, and relayout prunes empty rows and asks for a new layout
 * pass. The rows and buttons lists mirror the child views and must be kept in step with them,
 * since the width test reads only the last row's children.
 */
package jp.co.bralavel.app.pinnar.movie.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ハッシュタグ一覧ビュー: the hashtags of a post as buttons, flowed left to right into rows as wide
 * as this view. Each button keeps a HashTagViewListener pointing back here, so a tap edits and
 * its delete icon removes that tag.
 */
public class HashTagView extends LinearLayout {

    /** HashTagViewのリスナー */
    public interface HashTagListener {
    }

    public HashTagListener listener;

    /** 行 (horizontal rows, top to bottom) */
    public final ArrayList<LinearLayout> rows = new ArrayList<>();

    /** ボタン (in tag order) */
    public final ArrayList<HashTagButton> buttons = new ArrayList<>();

    public HashTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(HashTagListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given tags in order, replacing what was shown. Needs the view's width, so it is
     * called once the view has been laid out.
     */
    public void setHashTags(List<String> hashTags) {
        // Old rows are detached before the lists are cleared; otherwise they would stay on screen
        // with nothing tracking them.
        for (LinearLayout row : rows) {
            removeView(row);
        }
        rows.clear();
        buttons.clear();
        for (String hashTag : hashTags) {
            HashTagButton button = new HashTagButton(getContext(), hashTag);
            buttons.add(button);
            addButton(button);
        }
    }

    /**
     * Places the button after the last one: in the last row while it fits in the width, else in a
     * new row. The caller has already put it in buttons.
     */
    public void addButton(HashTagButton button) {
        button.setListener(new HashTagViewListener(this));
        // The first button of an empty view opens the first row.
        LinearLayout row = rows.isEmpty() ? addRow() : rows.get(rows.size() - 1);
        int rowWidth = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            rowWidth += ((HashTagButton) row.getChildAt(i)).width;
        }
        // A row always takes at least one button, even one wider than the view. Example: width
        // 300, a row at 250 and a button of 80 give 330 > 300, so a new row opens. Before layout
        // getWidth() is 0, so each button gets its own row.
        if (row.getChildCount() > 0 && rowWidth + button.width > getWidth()) {
            row = addRow();
        }
        row.addView(button);
        relayout();
    }

    /** Appends an empty row at the bottom. */
    public LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        rows.add(row);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Drops rows left empty by a re-flow, then lays the view out again. */
    public void relayout() {
        // Walks backwards so removing a row does not shift the indices still to be visited.
        for (int i = rows.size() - 1; i >= 0; i--) {
            LinearLayout row = rows.get(i);
            if (row.getChildCount() == 0) {
                rows.remove(i);
                removeView(row);
            }
        }
        requestLayout();
        invalidate();
    }
}
