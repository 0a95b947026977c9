/*
 * Plain holder for a gift id, a list of integer sizes and an int selfdefined value, with no
 * parsing logic; getSizeList hands back the same list reference setSizeList stored.
 */
package gift.bean;

import java.util.List;

public class SJChatGiftTpBean {
    private int giftid;
    private List<Integer> sizeList;
    private int selfdefined;

    public int getGiftid() {
        return giftid;
    }

    public int getSelfdefined() {
        return selfdefined;
    }

    public List<Integer> getSizeList() {
        return sizeList;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public void setSelfdefined(int selfdefined) {
        this.selfdefined = selfdefined;
    }

    public void setSizeList(List<Integer> sizeList) {
        this.sizeList = sizeList;
    }
}
