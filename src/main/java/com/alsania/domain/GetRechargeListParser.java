package com.alsania.domain;

import com.galvavik.poker.bean.RechargeValue;

/**
 * Parses the card recharge amounts (task 10075): status and message; on success "recharge_list", the
 * RechargeValue of each amount in the order the data gives them.
 */
public class GetRechargeListParser extends GsonListParser<RechargeValue> {

    public GetRechargeListParser() {
        super("recharge_list", "recharge_list", RechargeValue::jsonToBean);
    }
}
