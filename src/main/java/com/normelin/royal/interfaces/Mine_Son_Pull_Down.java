package com.normelin.royal.interfaces;

/**
 * The choices of the photo-detail pop-up menu (MineSonPhotoPop).
 */
public interface Mine_Son_Pull_Down {
    void editPhoto();

    void manage();

    void uploading();
}
