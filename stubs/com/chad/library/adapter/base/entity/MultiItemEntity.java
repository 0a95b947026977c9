// Stand-in for BRVAH 2.9's MultiItemEntity (the library is not on Maven Central): an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
