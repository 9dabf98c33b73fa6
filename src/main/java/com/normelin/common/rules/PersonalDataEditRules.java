/*
 * Describes eleven editable personal fields by index 0 to 10 through parallel lookups that must
 * stay aligned: the same index gives a field's key, edit-screen title, optional tip, whether it
 * may be left empty, input type and length limit. Out-of-range indexes fall to defaults: an empty
 * key and title, a null tip, allowed to be empty, and -1 for input type and length.
 */
package com.normelin.common.rules;

import android.text.InputType;

public class PersonalDataEditRules {
	public static String getKey (int index) {
		switch (index) {
		case 0:
			return "name";
		case 1:
			return "signatures";
		case 2:
			return "workPlace";
		case 3:
			return "graduate";
		case 4:
			return "czAddr";
		case 5:
			return "username";
		case 6:
			return "person_mobile_phone";
		case 7:
			return "telephone";
		case 8:
			return "private_email";
		case 9:
			return "weixin";
		case 10:
			return "QQ";
		default:
			return "";
		}
	}
	
	/**
	 * Only indexes 0, 8, 9 and 10 return a tip; every other index returns null, so a caller
	 * showing the tip must allow for null.
	 */
	public static String getTip (int index) {
		switch (index) {
		case 0:
			return "只允许数字字母中文";
		case 1: 
			return null;
		case 2:
			return null;
		case 3: 
			return null;
		case 4:
			return null;
		case 5:
			return null;
		case 6:
			return null;
		case 7:
			return null;
		case 8:
			return "邮箱只允许输入字母、数字、下划线、点、@和减号，且格式要正确";
		case 9:
			return "可以使用6—20个字母、数字、下划线和减号，必须以字母开头";
		case 10:
			return "可以是邮箱、可以是手机号，或者QQ号";
		default:
			return null;
		}
	}
	
	public static String getTitle (int index) {
		switch (index) {
		case 0:
			return "设置昵称";
		case 1:
			return "个人说明";
		case 2:
			return "公司";
		case 3:
			return "学校";
		case 4:
			return "地址";
		case 5:
			return "姓名";
		case 6:
			return "手机";
		case 7:
			return "电话";
		case 8:
			return "邮箱";
		case 9:
			return "微信";
		case 10:
			return "QQ";
		default:
			return "";
		}
	}
	
	/**
	 * Only index 0 is required; every other index, including out-of-range ones, returns true.
	 */
	public static boolean canBenNull (int index) {
		switch (index) {
		case 0: 
			return false;
		case 1: 
			return true;
		case 2:
			return true;
		case 3:
			return true;
		case 4:
			return true;
		case 5:
			return true;
		case 6:
			return true;
		case 7:
			return true;
		case 8:
			return true;
		case 9:
			return true;
		case 10:
			return true;
		default:
			return true;
		}
	}
	
	/**
	 * Indexes 6 and 7 get numeric input; -1 marks every other index as having no specific input
	 * type.
	 */
	public static int getInputType (int index) {
		switch (index) {
		case 6:
		case 7:
			return InputType.TYPE_CLASS_NUMBER;
		default:
			return -1;
		}
	}
	
	/**
	 * The cases are not in numeric order (0 follows 4), but every index from 0 to 10 has a limit;
	 * for example, index 6 allows 11 characters.
	 */
	public static int getMaxCharacter (int index) {
		switch (index) {
		case 1:
			return 120;
		case 2:
			return 80;
		case 3:
			return 40;
		case 4:
			return 120;
		case 0:
			return 32;
		case 5:
			return 32;
		case 6:
			return 11;
		case 7:
			return 20;
		case 8:
			return 50;
		case 9:
			return 20;
		case 10:
			return 50;
			default:
				return -1;
		}
	}
}
