package com.alsania.provider;

/** The chat providers' entry points; CustomerServiceHelper is the customer-service chat. */
public class ChatProvider {
    public static class CustomerServiceHelper extends com.alsania.provider.CustomerServiceHelper {
    }
}
