/*
 * Base for stored rows; mInfoId starts at -1, never an autoincrement id.
 */
package com.evdarel.mobile.sql.dbobj;

public abstract class DBObjectBase {
	public int mInfoId = -1;
}
