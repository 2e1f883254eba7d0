/*
 * Reads one order's product, price, refund, process, tax and payment fields from JSON, following
 * the keys listed in the comment below.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class TuanOrderNode extends BaseNode {


	/*
	 "orderid":"",
	 "url":"",
	 "productflag":"",
	 "productid":"",
	 "totalprice":0.0,//总计金额
	 "productnum":"",//数量
	 "productprice":0.0,
	 "refundprocess":"",//退订状态
	 "process":"",
	 "tax":"",

	 "status":0,
	 "paytype":0,
	 "paymoney":0.0,//支付金额
	 */
	public String orderid;
	public String url;
	public String productflag;
	public String productid;
	/**
	 * Amounts are kept as strings even though the sample shows numbers. totalprice, productprice
	 * and paymoney default to "0.0", and the other strings default to empty.
	 */
	public String totalprice;
	public String productnum;
	public String productprice;
	public String refundprocess;
	public String process;
	public String tax;

	/**
	 * status and paytype are the only int fields, and both default to 0.
	 */
	public int status;
	public int paytype;
	public String paymoney;

	public TuanOrderNode(JSONObject json)
	{
		orderid = JsonGetString(json,"orderid","");

		url = JsonGetString(json,"url","");
		productflag = JsonGetString(json,"productflag","");
		productid = JsonGetString(json,"productid","");
		totalprice = JsonGetString(json,"totalprice","0.0");
		productnum = JsonGetString(json,"productnum","");
		productprice = JsonGetString(json,"productprice","0.0");
		refundprocess = JsonGetString(json,"refundprocess","");
		process = JsonGetString(json, "process", "");
		tax=JsonGetString(json, "tax", "");


		status = JsonGetInt(json,"status",0);
		paytype=JsonGetInt(json,"paytype",0);
		paymoney=JsonGetString(json,"paymoney","0.0");
	}

}
