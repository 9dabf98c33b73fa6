package com.normelin.models.beans.personals;

/**
 * Posted when one personal field has been edited: which field, and its new value.
 */
public class PersonalDataChangeEvent {
    private int editType;
    private String value;

    public PersonalDataChangeEvent(int editType, String value) {
        this.editType = editType;
        this.value = value;
    }

    public int getEditType() {
        return editType;
    }

    public String getValue() {
        return value;
    }
}
