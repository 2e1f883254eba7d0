/*
 * Turns an order reply into a payment step. A reply with an "Error" key is only toasted. Otherwise
 * the reply is stored as activity.order and, if paymoney is positive, payment starts in one of two
 * ways: in TuanPaymentActivity when payment_type is 1, or on the PayPal payment screen otherwise.
 * These launches use request codes 0 and 1. A non-positive amount shows a JSON error toast.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.torlenor.wenba.model.TuanOrderNode;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

class OrderResponseListener implements Response.Listener{
	final TuanDetailWebActivity activity;
	OrderResponseListener(TuanDetailWebActivity a){
		activity = a;
	} 
	
	@Override
	public void onResponse(Object response){
		handleOrderResponse((JSONObject)response);
	}
	
	public void handleOrderResponse(JSONObject jsonObject){
		Log.d("WenBa", jsonObject.toString());
		try {
			// getString throws when "Error" is absent, which sends a normal reply into the catch
			// block.
			String error = jsonObject.getString("Error");
			if(error != null){
				Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Kept on the activity so later steps, such as the retry dialog, can read this order.
			activity.order = new TuanOrderNode(jsonObject);
			if(Float.valueOf(Float.parseFloat(activity.order.paymoney)) > 0.0){
				Bundle bundle = new Bundle();  
				Intent intent = new Intent();
				if (activity.payment_type == 1){
					bundle.putString("intent_string_id", activity.order.orderid);
					bundle.putString("intent_string_name", activity.order.productflag);
					bundle.putString("intent_string_paymoney", activity.order.paymoney);
					bundle.putInt("intent_int_paytype", activity.order.paytype);
					intent.putExtras(bundle);
					intent.setClass(activity, TuanPaymentActivity.class);
					activity.startActivityForResult(intent, 0);
				} else {
					activity.orderid = activity.order.orderid;
			        PayPalPayment thingToBuy = activity.getThingToBuy(PayPalPayment.PAYMENT_INTENT_SALE, activity.order.productflag, activity.order.paymoney);
			        thingToBuy .invoiceNumber(activity.orderid);
	                Float p = Float.parseFloat(activity.order.paymoney);
	                Float tax = Float.parseFloat(activity.order.tax);
	                // paymoney minus tax, as a float string; e.g. "25.00" and "5.00" give "20.0".
	                String shipping =  Float.valueOf(p.floatValue() - tax.floatValue()).toString();
			        // This is a plain text comparison, so "25" and "25.00" do not match, and the
			        // items and details are then left out.
			        if(activity.order.paymoney.equalsIgnoreCase(activity.order.totalprice)){
						// A single line item with its quantity from productnum and its unit price
						// from productprice, in Canadian dollars, using productflag as both name
						// and SKU.
						PayPalItem[] items =
			                    {
			                        new PayPalItem(activity.order.productflag, Integer.decode(activity.order.productnum), new BigDecimal(activity.order.productprice), "CAD", activity.order.productflag),
			                    };
						thingToBuy.items(items);
						// The PayPal SDK takes shipping, subtotal and tax in that order, so the
						// computed amount goes in as the subtotal, with zero shipping and zero
						// tax.
						PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(new BigDecimal("0."), new BigDecimal(shipping), new BigDecimal("0"));
				        thingToBuy.items(items).paymentDetails(paymentDetails);
			        }
			        thingToBuy.enablePayPalShippingAddressesRetrieval(true);
			        // When thingToBuy.isProcessable() is false, no payment screen opens and a pay failure
			        // toast is shown.
			        if (thingToBuy .isProcessable()) {
			            Intent intent1 = new Intent(activity, PaymentActivity.class);
			            intent1.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, TuanDetailWebActivity.config);
			            intent1.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy );
			            activity.startActivityForResult(intent1, 1); 	        
			        }
			        else {
			            Toast.makeText(activity.getApplicationContext(), R.string.pay_failed, Toast.LENGTH_SHORT).show();
			        }
				} 
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.json_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
