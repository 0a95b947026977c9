/*
 * Declares one status lookup for a chat room by service app id and room id; the annotation binds
 * it to its module key and to NineGridChatRoomRemoteAPI as the implementation.
 */
package com.galvavik.chatroomservice.api;

import com.galvavik.chatroomservice.api.remote.NineGridChatRoomRemoteAPI;
import com.galvavik.chatroomservice.domain.ChatRoomStatus;
import com.galvavik.core.api.annotations.ServiceAPI;
import com.galvavik.core.api.client.APIException;

@ServiceAPI(moduleKey = "NineGridChatRoomService", remoteAPI = NineGridChatRoomRemoteAPI.class)
public interface NineGridChatRoomAPI {
    ChatRoomStatus getChatRoomStatus(String serviceAppId, Long roomId) throws APIException;
}
