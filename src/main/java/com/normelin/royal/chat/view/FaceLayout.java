package com.normelin.royal.chat.view;

public class FaceLayout {
}
