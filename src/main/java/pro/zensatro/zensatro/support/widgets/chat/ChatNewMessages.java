package pro.zensatro.zensatro.support.widgets.chat;

/**
 * A list that marks where its new messages begin.
 */
public interface ChatNewMessages {

    /**
     * The adapter position of the first new message, or -1 when there is none.
     */
    int getNewMessagesPosition();
}
