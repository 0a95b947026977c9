// Stand-in for the rich-text library's gif drawable (lib.richtext, not on Maven Central): a gif file
// played by android-gif-drawable's GifDrawable, which redraws itself frame by frame.
package lib.richtext.core.span;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class GifDecoder extends GifDrawable {

    public GifDecoder(String path) throws IOException {
        super(path);
    }
}
