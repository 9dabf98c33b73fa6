/*
 * Stores and reads saved account rows in the royal_account table through the DatabaseHelper
 * singleton. Every SQL statement is built by string concatenation, with each value passed through
 * escape first.
 */
package com.normelin.royal.service.impl;

import android.database.Cursor;

import com.normelin.royal.bean.mine.AccountBean;
import com.normelin.royal.service.AccountService;
import com.normelin.royal.tools.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountServiceImpl implements AccountService {

	private DatabaseHelper helper;
	
	public AccountServiceImpl() {
		helper = DatabaseHelper.getInstance();
	}

	// 转义单引号，防止拼接SQL时被注入
	private static String escape(String value) {
		// Doubling quotes keeps a value inside its SQL literal, so a'b becomes a''b. A null stays
		// null, and concatenation then writes the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public void insertAccount(String userId, String phone, String password) {
        // The insert names no columns, so the three values fill the table's columns in their
        // declared order.
        String sql = "insert into royal_account values(" + "'" + escape(userId) + "','" + escape(phone) + "','" + escape(password) + "')";
        helper.insert(sql);
	}

	@Override
	public List<AccountBean> queryAccount() {
		List<AccountBean> list = new ArrayList<AccountBean>();
        String sql = "select * from royal_account";
        Cursor cursor = helper.rawQuery(sql, null);
        if (cursor != null) {
        	// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
        	// runs and an empty list is returned.
        	cursor.moveToFirst();
        	while (!cursor.isAfterLast()) {
        		AccountBean bean = new AccountBean();
        		// Columns are read by position 0 to 2, matching the value order used by
        		// insertAccount.
        		bean.setUserId(cursor.getString(0));
        		bean.setPhone(cursor.getString(1));
        		bean.setPassword(cursor.getString(2));
        		list.add(bean);
        		cursor.moveToNext();
        	}
        	cursor.close();
        }
        return list;
	}
	
    @Override
	public boolean queryAccount(String account) {
		String sql = "select * from royal_account where account='" + escape(account) +"'"; 
		Cursor cursor = helper.rawQuery(sql, null);
		if(cursor != null){
			// Only the row count matters here, and the cursor is closed before the answer is
			// returned.
			boolean found = cursor.getCount() > 0;
			cursor.close();	
			return found;
		}else{
			return false;
		}
	}

	@Override
	public void deleteAccount(String account) {
		String sql = "delete from royal_account where account='" + escape(account) + "'";
    	helper.delete(sql);
	}

}
