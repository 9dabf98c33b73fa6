package com.normelin.royal.interfaces;

/**
 * The choices of the album pop-up menu (MinePhotoPop).
 */
public interface MinePhotoPullDwon {
    void newPhoto();

    void photoGraph();

    void upLoading();

    void viewChange();
}
