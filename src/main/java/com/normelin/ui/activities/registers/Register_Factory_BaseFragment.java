package com.normelin.ui.activities.registers;

/**
 * First step of registering a factory: name (checked for being free), password, phone or e-mail,
 * picture captcha. A code the user was invited with, if any, goes along; then the host moves on
 * to the certification step.
 */
public class Register_Factory_BaseFragment extends FactoryInviteRegisterFragment {
}
