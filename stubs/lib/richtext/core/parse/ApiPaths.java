// Stand-in for the rich-text library's markup-to-spans entry (lib.richtext, not on Maven Central).
package lib.richtext.core.parse;

import android.text.SpannableStringBuilder;

public class ApiPaths {

    public static SpannableStringBuilder toSpannable(String text) {
        return RichTextUtils.parse(text);
    }
}
