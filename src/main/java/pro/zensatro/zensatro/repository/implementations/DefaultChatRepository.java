/*
 * Keeps the local Realm store of chats and chat messages for an event in step with the chat API
 * and answers UI queries from that store. Network methods (checkChats, loadChats, loadMessages,
 * send) call the API, unwrap the response through ApiResponse::handleError and getData, and write
 * the results in Realm transactions. Cache methods (getChatsFromCache, getMessagesFromCache,
 * getUnreadCount, readMessages) read only Realm and the attendee and event repositories. Every
 * query shares one message filter keyed by chatmate id, where 0 is the general chat. The sync
 * cursor sent to the server is the newest stored message id, ignoring messages this device sent
 * that are still flagged justSend.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.events.ChatMessagesLoadedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.chat.Chat;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.models.content.chat.ChatMessagesData;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;
import pro.zensatro.zensatro.repository.interfaces.ChatRepository;

import rx.Observable;
import rx.Subscriber;

public class DefaultChatRepository implements ChatRepository {

    /**
     * Sends the newest stored id among general-chat messages and messages addressed to the current
     * user, skipping justSend ones, and emits the integer list the server returns; with nothing
     * stored the id sent is 0.
     */
    @Override
    public Observable<List<Integer>> checkChats(int eventId) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .withEventId(eventId)
                .build();
        args.put("biggerMessageIdHas", String.valueOf(getLastMessageId(eventId, null, true)));

        return ApiFactory.getChatApi().check(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(Observable::just);
    }

    /**
     * Passing null chatIds refreshes the chat list without loading any messages.
     */
    @Override
    public Observable<Void> loadChats(int eventId) {
        return loadChats(eventId, null);
    }

    /**
     * Replaces this event's stored chats with the server list plus the general chat, fetching
     * attendees not yet cached and, for chats whose chatmate id is in chatIds, their messages.
     */
    @Override
    public Observable<Void> loadChats(final int eventId, final List<Integer> chatIds) {
        ApiMap args = ApiMap.builder()
                .withEventId(eventId)
                .withSession()
                .build();
        return ApiFactory.getChatApi().loadChats(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(content -> content.getChats())
                .flatMap(chats -> {
                    Realm realm = Realm.getDefaultInstance();

                    final AttendeeRepository attendeeRepository = RepositoryProvider.provideAttendeeRepository();
                    // Added on every call, whether or not the response already listed it.
                    Chat generalChat = Chat.getGeneralChat(eventId); //add this chat despite whether it was in response
                    chats.add(generalChat);

                    List<Integer> chatmateIds = new ArrayList<>();
                    for (Chat chat : chats) {
                        // The delete below and every cache read select chats by eventId, so it
                        // must be set before the chat is stored.
                        chat.setEventId(eventId); //it is important method to assign event!
                        chat.updateChatmateId();
                        chat.updateId();

                        int chatmateId = chat.getChatmateId();
                        // A chatmate id of 0 is the general chat and has no attendee to fetch.
                        if (chatmateId > 0 && !attendeeRepository.hasAttendee(chatmateId)) {
                            chatmateIds.add(chatmateId);
                        }
                        // chatIds holds chatmate ids, not chat ids, so for example the general
                        // chat is reloaded only when the list contains 0.
                        if (chatIds != null && chatIds.contains(chatmateId)) {
                            // Subscribed for its side effect only; the result is dropped and any
                            // error is swallowed.
                            loadMessages(chat.getEventId(), chat.getChatmateId())
                                    .subscribe(aVoid -> {}, throwable -> {})
                                    .unsubscribe();
                        }
                    }
                    // One batched attendee request covers every missing chatmate, and it is made
                    // only when at least one is missing.
                    if (chatmateIds.size() > 0) {
                        RepositoryProvider.provideAttendeeRepository().load(eventId, chatmateIds)
                                .subscribe(attendees -> {}, throwable -> {})
                                .unsubscribe();
                    }
                    // Deleting and inserting in one transaction swaps the whole list at once, so a
                    // chat missing from the response disappears, and readers never see this event
                    // with no chats.
                    realm.executeTransaction(db -> {
                        db.where(Chat.class).equalTo("eventId", eventId).findAll().deleteAllFromRealm();
                        db.insertOrUpdate(chats);
                    });
                    realm.close();

                    // Emits a single null as a completion signal.
                    return Observable.just(null);
                });
    }

    /**
     * Narrows a message query by chat. A null chatmate id matches the general chat and anything
     * sent to the current user; 0 matches the general chat only; any other id matches both
     * directions of the private conversation, e.g. user 5 with chatmate 9 matches 5→9 and 9→5 but
     * not 9→7.
     */
    private RealmQuery<ChatMessage> filterMessages(RealmQuery<ChatMessage> query, Integer chatmateId) {
        int userId = AccessManager.getInstance().getCurrentUserId();
        return chatmateId == null
            ? query.beginGroup().equalTo("receiverId", 0).or().equalTo("receiverId", userId).endGroup()
            : chatmateId == 0 ? query.equalTo("receiverId", 0) : //general chat
                query.beginGroup().equalTo("receiverId", chatmateId).equalTo("senderId", userId).or()
                        .equalTo("receiverId", userId).equalTo("senderId", chatmateId).endGroup();
    }

    /**
     * Emits one count for the current event, covering the general chat and all private messages to
     * the current user.
     */
    @Override
    public Observable<Integer> getUnreadCount() {
        return Observable.create(subscriber -> {
            int eventId = AccessManager.getInstance().getCurrentEventId();
            subscriber.onNext(getUnreadCount(eventId, null));
        });
    }

    /**
     * Returns 0 without opening Realm when no user is signed in; the user's own messages never
     * count as unread.
     */
    private int getUnreadCount(int eventId, Integer chatmateId) {
        int unreadCount = 0;
        if (AccessManager.getInstance().isUserSignedIn()) {
            Realm realm = Realm.getDefaultInstance();

            int userId = AccessManager.getInstance().getCurrentUserId();
            RealmQuery<ChatMessage> query = realm.where(ChatMessage.class)
                    .equalTo("eventId", eventId)
                    .notEqualTo("senderId", userId) //ignore my own messages
                    .equalTo("isRead", false); //show only unread

            RealmResults<ChatMessage> storeMessagesResult = filterMessages(query, chatmateId).findAll();
            unreadCount = storeMessagesResult.size();
            realm.close();
        }
        return unreadCount;
    }

    /**
     * Returns the highest message id for the event and chat, or 0 when none is stored. With
     * withoutJustSend, locally sent messages not yet seen in a load are skipped, so the server
     * cursor does not jump past messages it has not delivered yet.
     */
    private int getLastMessageId(int eventId, Integer chatmateId, boolean withoutJustSend) {
        int lastMessageId = 0;
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<ChatMessage> query = realm.where(ChatMessage.class).equalTo("eventId", eventId);
        query = filterMessages(query, chatmateId);
        if (withoutJustSend) {
            query = query.equalTo("justSend", false);
        }
        RealmResults<ChatMessage> storeMessagesResult = query.findAllSorted("id", Sort.DESCENDING);

        // Both branches close the instance; the id is read first because managed objects are
        // unusable after close.
        if (storeMessagesResult.size() == 0) {
            realm.close();
        } else {
            ChatMessage storeMessage = storeMessagesResult.first();
            lastMessageId = storeMessage != null ? storeMessage.getId() : 0;
            realm.close();
        }

        return lastMessageId;
    }

    /**
     * Looks the message up by id alone, after finding that id in the chat; the copy stays readable
     * after the Realm closes and is null when the lookup finds no message.
     */
    private ChatMessage getLastMessage(int eventId, int chatmateId, boolean withoutJustSend) {
        int messageId = getLastMessageId(eventId, chatmateId, withoutJustSend);

        Realm realm = Realm.getDefaultInstance();
        ChatMessage storeMessage = realm.where(ChatMessage.class)
                .equalTo("id", messageId)
                .findFirst();
        ChatMessage message = storeMessage == null ? null : realm.copyFromRealm(storeMessage);
        realm.close();
        return message;
    }

    /**
     * Fetches messages newer than this chat's cursor, then, in one transaction, clears the chat's
     * justSend flags, applies server-side deletions and stores the new messages.
     * ChatMessagesLoadedEvent is posted afterwards.
     */
    @Override
    public Observable<Void> loadMessages(int eventId, int chatmateId) {
        ApiMap args = ApiMap.builder()
                .withEventId(eventId)
                .withSession()
                .build();
        args.put("chatmateId", String.valueOf(chatmateId));
        // The cursor skips justSend messages, so a message sent since the last load does not make
        // the server skip replies that arrived before it.
        args.put("latestMessageIdIHave", String.valueOf(getLastMessageId(eventId, chatmateId, true)));

        return ApiFactory.getChatApi().loadMessages(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(chatMessagesResponse -> {
                    Realm realm = Realm.getDefaultInstance();
                    // This clears the flag on this chat's messages only, so the cursors of other
                    // chats still skip what was just sent there.
                    realm.executeTransaction(db -> {
                        //messages sent earlier are no longer treated as just sent
                        RealmResults<ChatMessage> justSendMessages = filterMessages(db.where(ChatMessage.class)
                                .equalTo("eventId", eventId), chatmateId)
                                .equalTo("justSend", true)
                                .findAll();
                        for (ChatMessage chatMessage : justSendMessages) {
                            chatMessage.setJustSend(false);
                        }

                        // An empty deletions array becomes an array holding only 0, so in() is
                        // always given at least one value.
                        Integer[] deletingMessageIds = chatMessagesResponse.getDeletedIds();
                        if(deletingMessageIds.length == 0) {
                            deletingMessageIds = new Integer[]{0};
                        }
                        List<ChatMessage> messages = chatMessagesResponse.getMessages();

                        //glue previously arrived messages read status to new ones
                        int userId = AccessManager.getInstance().getCurrentUserId();
                        // Incoming objects are new, unmanaged copies. Without carrying isRead over
                        // from any stored message with the same id, insertOrUpdate would reset
                        // messages the user already read.
                        for (ChatMessage message : messages) {
                            message.setEventId(eventId);

                            ChatMessage storeMessage = db.where(ChatMessage.class)
                                    .equalTo("id", message.getId())
                                    .findFirst();
                            if (storeMessage != null) {
                                message.setRead(storeMessage.isRead());
                            } else if (message.getSenderId() == userId) {
                                // Messages from other users that are not yet stored keep the read
                                // flag the server sent.
                                message.setRead(true); //my own messages are always read
                            }
                        }

                        // Deletion runs before the insert, so an id both listed as deleted and
                        // returned as a message ends up stored.
                        db.where(ChatMessage.class)
                                .in("id", deletingMessageIds)
                                .findAll()
                                .deleteAllFromRealm();
                        db.insertOrUpdate(messages);
                    });
                    realm.close();
                    // Posted after the transaction commits and Realm closes, carrying the chatmate
                    // id so listeners can tell which chat changed.
                    EventBus.getDefault().post(new ChatMessagesLoadedEvent(chatmateId));
                    return Observable.just(null);
                });
    }

    /**
     * Marks the given stored messages read and emits the chat's remaining unread count for the
     * current event.
     */
    @Override
    public Observable<Integer> readMessages(final Integer[] messageIds, int chatmateId) {
        return Observable.just(messageIds)
                .flatMap(ids -> {
                    Realm realm = Realm.getDefaultInstance();
                    int eventId = AccessManager.getInstance().getCurrentEventId();

                    // An empty id array skips the update, since in() is given no values, and still
                    // yields the unread count.
                    if (ids.length > 0) {
                        RealmResults<ChatMessage> incomeMessages = realm.where(ChatMessage.class)
                                .in("id", ids)
                                .findAll();

                        realm.executeTransaction(db -> {
                            for (ChatMessage message : incomeMessages) {
                                // The results are live, so setRead must run inside the
                                // transaction.
                                if (message != null) message.setRead(true);
                            }
                        });
                    }
                    realm.close();

                    // chatmateId is a non-null int here, so the count covers this one chat, or the
                    // general chat when it is 0.
                    return Observable.just(getUnreadCount(eventId, chatmateId));
                });
    }

    /**
     * Builds detached chat rows for the current event, each with its last message text and id,
     * avatar, chatmate and unread count.
     */
    @Override
    public Observable<List<Chat>> getChatsFromCache() {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();
            int eventId = AccessManager.getInstance().getCurrentEventId();

            // distinct("id") collapses rows sharing an id; copyFromRealm detaches them so the
            // setters below need no transaction and survive realm.close().
            List<Chat> chats = realm.copyFromRealm(realm.where(Chat.class)
                    .equalTo("eventId", eventId)
                    .findAll()
                    .distinct("id"));

            for (Chat chat : chats) {
                int chatmateId = chat.getChatmateId();

                // justSend messages are included, so a message just sent shows as the preview
                // right away.
                ChatMessage lastMessage = getLastMessage(eventId, chatmateId, false);
                if (lastMessage != null) {
                    chat.setLastMessage(lastMessage.getMessage());
                    chat.setLastMessageId(lastMessage.getId());
                }
                // A senderId of 0 marks the general chat, which takes the event icon as its avatar
                // instead of an attendee's.
                if (chat.getSenderId() != 0) {
                    Attendee attendee = RepositoryProvider.provideAttendeeRepository().getCachedObjectSync(chatmateId);
                    if (attendee != null) {
                        chat.setChatmate(attendee);
                        chat.setAvatarUrl(attendee.getAvatar());
                    }
                } else { //general chat
                    Event event = RepositoryProvider.provideEventRepository().getCurrentEvent();
                    chat.setAvatarUrl(event.getIcon());
                }

                // Counted per chat, so the general chat gets 0 and a private chat only counts its
                // chatmate's messages to the user.
                int unreadCount = getUnreadCount(eventId, chatmateId);
                chat.setUnreadCount(unreadCount);
            }

            realm.close();

            subscriber.onNext(chats);
        });
    }

    /**
     * Returns the chat's messages in ascending id order with authors attached, plus where the
     * unread separator goes. firstUnreadId is the separator already shown; 0 means none yet.
     */
    @Override
    public Observable<ChatMessagesData> getMessagesFromCache(int chatmateId, int firstUnreadId) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();
            int eventId = AccessManager.getInstance().getCurrentEventId();

            RealmQuery<ChatMessage> query = realm.where(ChatMessage.class).equalTo("eventId", eventId);
            query = filterMessages(query, chatmateId);
            RealmResults<ChatMessage> results = query.findAllSorted("id");
            List<ChatMessage> messages = realm.copyFromRealm(results);

            int firstUnreadIndex = -1;
            //firstUnreadId remains unchanged if we know how much unread messages are in the history

            int userId = AccessManager.getInstance().getCurrentUserId();
            // Adding conditions to the same query narrows only this second fetch; the message list
            // above was already copied out.
            RealmResults<ChatMessage> unreadRealmResults = query
                    .equalTo("isRead", false)
                    .notEqualTo("senderId", userId) //exclude my own messages
                    .findAllSorted("id", Sort.ASCENDING); //get them all to determine count for sure
            int unreadCount = unreadRealmResults.size();
            int newFirstUnreadId;
            // For example, firstUnreadId 0 with unread ids 15 and 17 gives 15; firstUnreadId 12
            // stays 12 whatever is unread; 0 with nothing unread gives -1.
            if (unreadCount > 0 && firstUnreadId == 0) { //separator has not been shown yet, but there are new messages in the history
                newFirstUnreadId = unreadRealmResults.first().getId();
            } else if (firstUnreadId > 0) {
                newFirstUnreadId = firstUnreadId;
            } else {
                newFirstUnreadId = -1;
            }

            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                int senderId = message.getSenderId();

                // The author stays null when the sender is not in the attendee cache.
                Attendee attendee = RepositoryProvider.provideAttendeeRepository().getCachedObjectSync(senderId);
                message.setAuthor(attendee);

                // The index stays -1 when the separator id is -1 or no longer among the stored
                // messages.
                if (firstUnreadIndex == -1 && message.getId() == newFirstUnreadId) {
                    firstUnreadIndex = i;
                }
            }

            realm.close();

            ChatMessagesData data = new ChatMessagesData(messages, firstUnreadIndex, newFirstUnreadId, unreadCount);
            subscriber.onNext(data);
        });
    }

    /**
     * Posts a message to a chatmate, where 0 is the general chat, and stores the server's copy
     * locally so it shows before the next load.
     */
    @Override
    public Observable<Void> send(int chatmateId, String message) {
        ApiMap args = ApiMap.builder()
                .withEventId()
                .withSession()
                .build();
        args.put("receiverId", String.valueOf(chatmateId));
        args.put("message", message);

        return ApiFactory.getChatApi().send(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(messageObject -> {

                    int eventId = AccessManager.getInstance().getCurrentEventId();
                    int userId = AccessManager.getInstance().getCurrentUserId();

                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setId(messageObject.getId());
                    chatMessage.setEventId(eventId);
                    chatMessage.setSenderId(userId);
                    chatMessage.setReceiverId(chatmateId);
                    chatMessage.setDate(messageObject.getDate());
                    chatMessage.setMessage(messageObject.getMessage());
                    // justSend keeps this message out of the sync cursor until the next
                    // loadMessages for this chat clears it; own messages are stored as read so
                    // they never count as unread.
                    chatMessage.setJustSend(true);
                    chatMessage.setRead(true);

                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(db -> db.insertOrUpdate(chatMessage));
                    realm.close();

                    return Observable.just(null);
                });
    }
}
