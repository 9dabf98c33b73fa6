package com.normelin.ui.activities.registers;

/**
 * Personal registration (phone, password, picture captcha): the registration form of the
 * register screens. A code the user was invited with, if any, goes along.
 */
public class MineActivityRegisterFragment extends PersonalInviteRegisterFragment {
}
