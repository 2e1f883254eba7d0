/*
 * Reads one coupon's number, link, flag, ticket id, status, use time and validity period from
 * JSON; only status is parsed as an int, and the rest stay strings.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class TuanCouponNode extends BaseNode
{
	/*

   "number":"",
   "url":"",
   "flag":"",
   "ticketid":"",
   "status":"",
   "usetime":"",
   "perioddate":""

	 */

	public String number;
	public String url;
	public String flag;
	public String ticketid;
	public int status;
	public String usetime;
	public String perioddate;

	public TuanCouponNode(JSONObject json)
	{
		number = JsonGetString(json,"number","");
		url = JsonGetString(json,"url","");
		flag = JsonGetString(json,"flag","");
		ticketid = JsonGetString(json,"ticketid","");
		// Defaults to 0 when the key is absent.
		status = JsonGetInt(json,"status",0);
		usetime = JsonGetString(json,"usetime","");
		perioddate=JsonGetString(json,"perioddate","");
	}
}
