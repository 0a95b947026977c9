package com.alsania.domain;

import com.alsania.show.bean.ClothInfoBean;

/** Parses the user's clothes: status and message, and on success "entities", the clothes of the data's "entities" list. */
public class GetCardClothParser extends GsonListParser<ClothInfoBean> {

    public GetCardClothParser() {
        super("entities", "entities", ClothInfoBean.class);
    }
}
