/*
 * Implements the chat-room status lookup with one synchronous request to the status path, passing
 * roomId and serviceAppId as parameters and telling the base class to read the reply as a
 * ChatRoomStatus.
 */
package com.galvavik.chatroomservice.api.remote;

import com.galvavik.chatroomservice.api.NineGridChatRoomAPI;
import com.galvavik.chatroomservice.domain.ChatRoomStatus;
import com.galvavik.core.api.client.APIException;
import com.galvavik.core.api.client.BaseEntityRemoteAPI;
import com.galvavik.core.api.client.ParamsBuilder;
import com.galvavik.core.api.result.data.EntityResultData;

public class NineGridChatRoomRemoteAPI extends BaseEntityRemoteAPI implements NineGridChatRoomAPI {
    /**
     * The path holds a {serviceAppId} segment while serviceAppId is also sent among the request
     * parameters.
     */
    private static final String GET_CHAT_ROOM_STATUS_URL = "/chatroom/{serviceAppId}/chatsessions/status";

    @Override
    public ChatRoomStatus getChatRoomStatus(String serviceAppId, Long roomId) throws APIException {
        // method 0: GET
        EntityResultData entityResultData = (EntityResultData) buildSyncEntityRequest(0, GET_CHAT_ROOM_STATUS_URL,
                ParamsBuilder.custom().optional("roomId", roomId).optional("serviceAppId", serviceAppId).build(),
                null, this, ChatRoomStatus.class).executeSync();
        // The result is cast to EntityResultData and its entity to ChatRoomStatus, matching the
        // class handed to the request.
        return (ChatRoomStatus) entityResultData.getEntity();
    }

    @Override
    protected Class getEntityClass() {
        return null;
    }
}
