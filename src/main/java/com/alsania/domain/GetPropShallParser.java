package com.alsania.domain;

import com.alsania.show.bean.PropShallBean;

/** Parses a page of props on offer: status and message, and on success "vehiclePropsBean", the props of the data's "entities" list. */
public class GetPropShallParser extends GsonListParser<PropShallBean> {

    public GetPropShallParser() {
        super("entities", "vehiclePropsBean", PropShallBean.class);
    }
}
