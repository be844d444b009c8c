/*
 * Callback receiving a year, a month and a day count as strings.
 */
package com.dalrevex.framework.common.service.receiver;

public interface IQueryTimeCallBack {
	public void getYear(String val);
	
	public void getMonth(String val);
	
	public void getDays(String val);
	
}
