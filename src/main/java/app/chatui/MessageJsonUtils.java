/*
 * Serializes one chat message, together with a sender name and a relation value, into a JSON
 * string with fixed field names.
 */
package app.chatui;

import chat.entity.MessageInfo;

import org.json.JSONObject;

public class MessageJsonUtils {

	public static String messageToJson(MessageInfo message, String name, int relaton) {
		JSONObject mess = new JSONObject();
		String jsonString = "";
		try {
			mess.put("message", message.getMessage());
			mess.put("type", message.getType());
			mess.put("to", message.getTo());
			// Latitude and longitude are always written as 33.0, not taken from the message.
			mess.put("latitude", 33.0);
			mess.put("longitude", 33.0);
			mess.put("name", name);
			mess.put("avatar", message.getAvatar());
			mess.put("url", message.getUrl());
			mess.put("relaton", relaton);
			mess.put("dateline", message.getDateline());
			mess.put("gender", message.getGender());
			mess.put("duration", message.getDuration());
			mess.put("thumburl", message.getThumburl());
			mess.put("giftnote", message.getmGiftNote());
			// The message id is sent under the key _seq.
			mess.put("_seq", message.getId());
			mess.put("messageKey", message.getMessageKey());
			mess.put("redirectUrl", message.getRedirectUrl());
			mess.put("memeSize", message.getMemeSize());
			jsonString = mess.toString();
		} catch (Exception err) {
			err.printStackTrace();
		}
		// Returns an empty string if building the object throws.
		return jsonString;
	}
}
