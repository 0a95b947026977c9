// Stand-in for Tencent VAP (io.github.tencent:vap is not on Maven Central): a mixed-in image or text slot of an animation, named by its tag.
package com.tencent.qgame.animplayer.mix;

public class Resource {
    private final String tag;
    private final String type;

    public Resource(String tag, String type) {
        this.tag = tag;
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }
}
