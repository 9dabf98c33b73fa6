package com.normelin.royal.chat.bean;

/**
 * One face of the chat's face panel: the code written into the message text ("[微笑]") and the
 * emoji shown for it.
 */
public class FaceBean {

    private String character;
    private String emoji;

    public FaceBean(String character, String emoji) {
        this.character = character;
        this.emoji = emoji;
    }

    public String getCharacter() {
        return character;
    }

    public String getEmoji() {
        return emoji;
    }
}
