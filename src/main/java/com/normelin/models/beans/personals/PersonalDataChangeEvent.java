package com.normelin.models.beans.personals;

public class PersonalDataChangeEvent {
}
