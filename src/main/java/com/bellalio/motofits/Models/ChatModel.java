package com.bellalio.motofits.Models;

/**
 * One chat message; sender is "1" for the user and "2" for the other person.
 */
public class ChatModel {

    String message;
    String time;
    String sender;

    /**
     * A message cannot be changed after construction. ChatAdapter puts sender "1" on the right and
     * anything else on the left.
     */
    public ChatModel(String message, String time, String sender) {
        this.message = message;
        this.time = time;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getSender() {
        return sender;
    }
}
