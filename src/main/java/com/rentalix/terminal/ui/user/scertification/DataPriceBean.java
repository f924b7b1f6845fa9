/*
 * Eight package-private strings; seven share names with Service's price fields.
 */
package com.rentalix.terminal.ui.user.scertification;

public class DataPriceBean{
	String scale,bid,did,fid,money,pstatus,funstatus;
	String sid;
}
