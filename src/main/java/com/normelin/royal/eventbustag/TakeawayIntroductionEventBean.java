package com.normelin.royal.eventbustag;

/**
 * Posted back by the dish introduction editor: the rich text and the chosen video.
 */
public class TakeawayIntroductionEventBean {
    public String richEditorText;
    public String videoLocalPath;
    public String videoUrl;
    public String videoThumbUrl;
}
