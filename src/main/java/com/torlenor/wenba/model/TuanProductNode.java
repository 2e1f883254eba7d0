/*
 * Reads one product's id, link, two price strings, name, image, status and sales count from JSON.
 */
package com.torlenor.wenba.model;

import org.json.JSONObject;

public class TuanProductNode extends BaseNode {
	/*
	 "url":"",
	 "nowprice":"",
	 "price": "",
	 "id": 0,
	 "img": "",
	"name": "",
	"status": 0,
	"sells_count": 0
	 */
	  public int id = 0;
	  public String url;
	  /**
	   * Both prices are kept as strings, with empty defaults, and are not parsed as numbers.
	   */
	  public String nowprice;
	  public String price;
	  public String name;
	  public String img;
	  public int status;
	  /**
	   * Filled from the JSON key "sells_count"; the field name has an extra s.
	   */
	  public int sells_counts;

	  public TuanProductNode(JSONObject json)
	  {
		  id = JsonGetInt(json,"id",0);
		  url = JsonGetString(json,"url","");
		  nowprice = JsonGetString(json,"nowprice","");
		  price = JsonGetString(json,"price","");
		  name = JsonGetString(json,"name","");
		  img = JsonGetString(json,"img","");
		  status = JsonGetInt(json,"status",0);
		  sells_counts = JsonGetInt(json,"sells_count",0);

	  }
}
