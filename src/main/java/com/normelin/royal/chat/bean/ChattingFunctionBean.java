package com.normelin.royal.chat.bean;

/**
 * One entry of the chat's plus panel: its label, icon and the function it starts.
 */
public class ChattingFunctionBean {

    public enum Function {
        PHOTO, TAKEPHOTO, VIDEO, COLLECT, REDPAGE, POSITION, SHAKE, TRANSFER, CARD
    }

    public String name;
    public int imageId;
    public Function function;

    public ChattingFunctionBean(String name, int imageId, Function function) {
        this.name = name;
        this.imageId = imageId;
        this.function = function;
    }
}
