// Small stand-in for the SuperNova emoji library's EmojiconEditText (no registry serves that
// library): a plain text field that the stand-in EmojIconActions types emoji into.
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field for messages that may hold emoji; used from layouts.
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        // Plain text; the library draws emoji as images.
        super(context, attrs);
    }
}
