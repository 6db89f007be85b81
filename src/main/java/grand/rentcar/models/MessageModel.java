/*
 * The plain fields take the server's keys. The two transient fields are skipped by Java
 * serialization and by converters that honour transient, so a parsed message has showReplies false
 * and replies null until a screen sets them.
 */
package grand.rentcar.models;

import java.util.ArrayList;

/**
 * A message or a reply to one (parent_id); the replies and whether they show are kept on the
 * screen only.
 */
public class MessageModel {
    private int id;
    private int parent_id;
    private String subject;
    private String text;
    private String date;
    private String user_name;
    private String user_phone;
    private String office_phone;
    private int rental_id;
    private int rental_user_id;
    private transient boolean showReplies;
    /**
     * Null until setReplies is called, so readers must handle a missing list.
     */
    private transient ArrayList<MessageModel> replies;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * The message body is kept in text.
     */
    public String getMessage() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return user_name;
    }

    public String getUserPhone() {
        return user_phone;
    }

    public String getOfficePhone() {
        return office_phone;
    }

    public int getOfficeId() {
        return rental_id;
    }

    public int getRentalUserId() {
        return rental_user_id;
    }

    public boolean isShowReplies() {
        return showReplies;
    }

    public void setShowReplies(boolean showReplies) {
        this.showReplies = showReplies;
    }

    public ArrayList<MessageModel> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<MessageModel> replies) {
        this.replies = replies;
    }
}
