// Small stand-in for the ChipsLayoutManager library (com.beloo.widget:chipslayoutmanager), which no
// registry serves: rows of at most maxViewsInRow items, laid out by a plain GridLayoutManager.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lays the items out in rows, at most the given number to a row, wrapping the rest onto the
 * following rows.
 */
public class ChipsLayoutManager extends GridLayoutManager {

    private ChipsLayoutManager(Context context, int maxViewsInRow) {
        // Fixed equal columns; the library flows chips by their widths instead.
        super(context, maxViewsInRow);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Collects the settings of a ChipsLayoutManager. */
    public static class Builder {

        private final Context context;
        private int maxViewsInRow = 1;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            this.maxViewsInRow = maxViewsInRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(context, maxViewsInRow);
        }
    }
}
