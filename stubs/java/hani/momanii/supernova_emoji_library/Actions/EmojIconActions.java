// Small stand-in for the SuperNova emoji library's EmojIconActions (no registry serves that
// library): a popup grid of emoji above the emoji button.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * Emoji picker: ShowEmojIcon() opens (or, when open, closes) a grid of twelve emoji over rootView,
 * just above the emoji button; tapping one inserts it into the field at the cursor.
 */
public class EmojIconActions {

    /**
     * Only twelve emoji in one grid; the library's picker offers full emoji categories in tabs.
     */
    static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60D, 0x1F60E, 0x1F622, 0x1F621,
            0x1F44D, 0x1F44F, 0x1F64F, 0x1F389, 0x2764, 0x1F525};

    View rootView;
    EmojiconEditText editText;
    ImageView emojiButton;
    PopupWindow popup;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        for (int codePoint : EMOJI) {
            final String emoji = new String(Character.toChars(codePoint));
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(26);
            item.setTextColor(Color.BLACK);
            item.setPadding(pad, pad, pad, pad);
            item.setContentDescription(emoji);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    insert(emoji);
                }
            });
            grid.addView(item);
        }

        popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void ShowEmojIcon() {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // Sits just above the button's row so the field stays in sight.
            int[] location = new int[2];
            emojiButton.getLocationInWindow(location);
            popup.showAtLocation(rootView, Gravity.BOTTOM, 0, rootView.getRootView().getHeight() - location[1]);
        }
    }

    void insert(String emoji) {
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, emoji);
    }
}
