/*
 * Base for chat database operations; stores ChatDatabaseHelper.getInstance() in helper for
 * subclasses.
 */
package com.normelin.royal.chat.db;

public class BaseOperationChatDb {

	protected ChatDatabaseHelper helper=null;

	public BaseOperationChatDb() {
		helper = ChatDatabaseHelper.getInstance();
	}
	
}
