/*
 * Stand-in backend (see Backend): the chats of an event. The table "chatMessages" holds every
 * message of every event: the general chat of an event has receiverId 0, a personal chat is the
 * messages between two users. Ids grow with each message; a message removed by a moderator stays
 * in the table with "deleted": true and is then reported in deletedIds. Dates are UTC.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class ChatCalls {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend backend) {
        // The chatmates whose conversations have messages newer than the newest one the app has
        // received (general or addressed to the user). An app that has nothing yet also gets the
        // conversations that hold only the user's own messages.
        backend.on("check", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int eventId = EventCalls.event(backend, request).get("id").getAsInt();
            int biggerMessageIdHas = request.optIntParam("biggerMessageIdHas", 0);
            TreeSet<Integer> chatmateIds = new TreeSet<>();
            for (JsonObject message : messages(backend, eventId)) {
                if (message.get("id").getAsInt() <= biggerMessageIdHas) {
                    continue;
                }
                int senderId = message.get("senderId").getAsInt();
                int receiverId = message.get("receiverId").getAsInt();
                if (receiverId == 0) {
                    chatmateIds.add(0);
                } else if (receiverId == userId) {
                    chatmateIds.add(senderId);
                } else if (senderId == userId && biggerMessageIdHas == 0) {
                    chatmateIds.add(receiverId);
                }
            }
            JsonArray data = new JsonArray();
            for (int chatmateId : chatmateIds) {
                data.add(chatmateId);
            }
            return data;
        });
        // The user's personal chats in the event, each named by the two parties of its first
        // message; the app adds the general chat itself.
        backend.on("loadChats", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int eventId = EventCalls.event(backend, request).get("id").getAsInt();
            TreeSet<Integer> chatmateIds = new TreeSet<>();
            JsonArray chats = new JsonArray();
            for (JsonObject message : messages(backend, eventId)) {
                int senderId = message.get("senderId").getAsInt();
                int receiverId = message.get("receiverId").getAsInt();
                if (receiverId == 0 || (senderId != userId && receiverId != userId)) {
                    continue;
                }
                if (chatmateIds.add(senderId == userId ? receiverId : senderId)) {
                    JsonObject chat = new JsonObject();
                    chat.addProperty("senderId", senderId);
                    chat.addProperty("receiverId", receiverId);
                    chats.add(chat);
                }
            }
            JsonObject data = new JsonObject();
            data.add("chats", chats);
            return data;
        });
        // One conversation's messages newer than latestMessageIdIHave, and the ids of its deleted
        // messages.
        backend.on("loadMessages", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int eventId = EventCalls.event(backend, request).get("id").getAsInt();
            int chatmateId = request.intParam("chatmateId");
            int latestMessageIdIHave = request.optIntParam("latestMessageIdIHave", 0);
            JsonArray messages = new JsonArray();
            JsonArray deletedIds = new JsonArray();
            for (JsonElement row : backend.table("chatMessages")) {
                JsonObject message = row.getAsJsonObject();
                if (message.get("eventId").getAsInt() != eventId || !inConversation(message, userId, chatmateId)) {
                    continue;
                }
                if (isDeleted(message)) {
                    deletedIds.add(message.get("id").getAsInt());
                } else if (message.get("id").getAsInt() > latestMessageIdIHave) {
                    messages.add(forApp(message));
                }
            }
            JsonObject data = new JsonObject();
            data.add("messages", messages);
            data.add("deletedIds", deletedIds);
            return data;
        });
        // Stores a message to the general chat (receiverId 0) or to another user of the event.
        backend.on("send", request -> {
            int userId = request.requireUser().get("id").getAsInt();
            int eventId = EventCalls.event(backend, request).get("id").getAsInt();
            int receiverId = request.intParam("receiverId");
            String text = request.optParam("message");
            if (text == null || text.trim().isEmpty()) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "The message is empty");
            }
            if (receiverId != 0 && (receiverId == userId || backend.find("users", "id", receiverId) == null)) {
                throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such receiver");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", backend.nextId("chatMessages"));
            message.addProperty("eventId", eventId);
            message.addProperty("senderId", userId);
            message.addProperty("receiverId", receiverId);
            message.addProperty("message", text.trim());
            message.addProperty("date", LocalDateTime.now(ZoneOffset.UTC).format(DATE_FORMAT));
            backend.table("chatMessages").add(message);
            return forApp(message);
        });
    }

    /** A moderator removes a message on the organiser's site, which the app has no call for. */
    public static void deleteMessage(Backend backend, int messageId) {
        synchronized (backend) {
            backend.find("chatMessages", "id", messageId).addProperty("deleted", true);
        }
    }


    /** The event's messages that are not deleted, in id order. */
    private static List<JsonObject> messages(Backend backend, int eventId) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement row : backend.table("chatMessages")) {
            JsonObject message = row.getAsJsonObject();
            if (message.get("eventId").getAsInt() == eventId && !isDeleted(message)) {
                messages.add(message);
            }
        }
        messages.sort((a, b) -> Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt()));
        return messages;
    }

    private static boolean inConversation(JsonObject message, int userId, int chatmateId) {
        int senderId = message.get("senderId").getAsInt();
        int receiverId = message.get("receiverId").getAsInt();
        return chatmateId == 0 ? receiverId == 0
                : (senderId == userId && receiverId == chatmateId) || (senderId == chatmateId && receiverId == userId);
    }

    private static boolean isDeleted(JsonObject message) {
        return message.has("deleted") && message.get("deleted").getAsBoolean();
    }

    /** The message as the app reads it, without the event and the deleted flag. */
    private static JsonObject forApp(JsonObject message) {
        JsonObject answer = new JsonObject();
        answer.add("id", message.get("id"));
        answer.add("senderId", message.get("senderId"));
        answer.add("receiverId", message.get("receiverId"));
        answer.add("message", message.get("message"));
        answer.add("date", message.get("date"));
        return answer;
    }
}
