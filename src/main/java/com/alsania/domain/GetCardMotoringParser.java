package com.alsania.domain;

import com.alsania.show.bean.PropShallBean;

/** Parses the props a user owns: status and message, and on success "tag", the props of the data's "props" list. */
public class GetCardMotoringParser extends GsonListParser<PropShallBean> {

    public GetCardMotoringParser() {
        super("props", "tag", PropShallBean.class);
    }
}
