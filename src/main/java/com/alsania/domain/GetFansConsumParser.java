package com.alsania.domain;

/** Parses a contribution (fans) ranking page: status and message, and on success "fansRanks", the rows in order. */
public class GetFansConsumParser extends GsonListParser<FansConsumInfo> {

    public GetFansConsumParser() {
        super("fansRanks", "fansRanks", FansConsumInfo::jsonToBean);
    }
}
