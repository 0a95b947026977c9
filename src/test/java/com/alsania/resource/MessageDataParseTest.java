package com.alsania.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Resource entries (as the server's JSON lists give them) become the gift panel's beans. */
public class MessageDataParseTest {

    @Test
    public void entryFillsBeanConvertingNumbersAndText() {
        Map<String, Object> entry = new HashMap<>();
        entry.put("giftid", 12L);            // a long from the JSON reader
        entry.put("name", "Rose");
        entry.put("price", "30");            // a number sent as text
        entry.put("displayOrder", 2.0);      // a double
        entry.put("status", "oops");         // not a number: left at its default
        entry.put("unknown", "ignored");

        ResourceGiftInfo gift = MessageDataParse.of(entry, ResourceGiftInfo.class);

        assertEquals(12, gift.getGiftid());
        assertEquals("Rose", gift.getName());
        assertEquals(30, gift.getPrice());
        assertEquals(2, gift.getDisplayOrder());
        assertEquals(0, gift.getStatus());
        assertNull(gift.getUrl());
    }
}
