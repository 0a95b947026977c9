package com.alsania.resource;

/**
 * One entry of the server's "giftCategories" resource list: a gift panel tab.
 */
public class ResourceGiftCategoryInfo {
    private int categoryId;
    private String name;
    private int status;
    private int displayOrder;

    public int getCategoryId() { return categoryId; }
    public String getName() { return name; }
    public int getStatus() { return status; }
    public int getDisplayOrder() { return displayOrder; }
}
