// Stand-in for the app's server (which can't be had), written for this project: nearby places,
// listings, group buying (products, orders, coupons, payment) and the web pages' share, topic and
// logout calls. No payment can complete here: the payment calls answer unpaid.
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubs.server.StubServer.list;

final class NearbyRoutes {
	private NearbyRoutes() {}

	static void register(StubServer s) {
		JSONObject d = s.data;
		pages(s);

		s.route("nearby/food", c -> {
			String q = c.param("query", "").trim().toLowerCase();
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject f : list(d, "nearby_food")) {
				if (!q.isEmpty() && !(f.getString("name") + " " + f.getString("english_name") + " "
						+ f.getString("category_name")).toLowerCase().contains(q)) continue;
				all.add(strip(copy(f, "url", s.url() + "/content/nearby-food/" + f.getInt("sid")), "phone"));
			}
			return StubServer.page(near(all, c), c);
		});
		s.route("nearby/houses", c -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject h : list(d, "nearby_houses")) all.add(strip(copy(h, "url", s.url() + "/content/nearby-house/" + h.getInt("id")), "id"));
			return StubServer.page(near(all, c), c);
		});
		s.route("nearby/places", c -> {
			String q = c.param("address", "").trim().toLowerCase();
			JSONArray results = new JSONArray();
			for (JSONObject p : list(d, "nearby_places")) {
				if (q.isEmpty() || !p.getString("formatted_address").toLowerCase().contains(q)) continue;
				results.put(StubServer.ok("formatted_address", p.get("formatted_address"), "geometry",
						StubServer.ok("location", StubServer.ok("lat", p.get("lat"), "lng", p.get("lng")))));
			}
			return StubServer.ok("status", results.length() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
		});
		s.route("nearby/jobs", c -> {
			JSONArray all = new JSONArray();
			for (JSONObject j : list(d, "nearby_jobs")) all.put(strip(copy(j, "url", s.url() + "/content/nearby-job/" + j.getInt("id")), "id"));
			return StubServer.page(all, c);
		});
		s.route("nearby/discounts", c -> {
			JSONArray all = new JSONArray();
			for (JSONObject j : list(d, "nearby_discounts")) {
				all.put(strip(copy(j, "url", s.url() + "/content/nearby-discount/" + j.getInt("id")).put("thumb", s.fileUrl(j.optString("thumb"))), "id"));
			}
			return StubServer.page(all, c);
		});

		s.route("tuan/products", c -> {
			JSONArray all = new JSONArray();
			for (JSONObject p : list(d, "tuan_products")) all.put(copy(p, "url", s.url() + "/content/tuan/" + p.getInt("id")));
			return StubServer.page(all, c);
		});
		s.route("tuan/profile", c -> {
			JSONObject u = c.requireUser();
			return StubServer.ok("username", u.get("user_name"),
					"money", d.getJSONObject("tuan_balances").optString(String.valueOf(u.getInt("uid")), "0.00"));
		});
		s.route("tuan/orders", c -> {
			int uid = c.requireUser().getInt("uid");
			JSONArray all = new JSONArray();
			for (JSONObject o : list(d, "tuan_orders")) if (o.getInt("uid") == uid) all.put(order(s, o));
			return StubServer.page(all, c);
		});
		s.route("tuan/order", c -> order(s, ownOrder(d, c)));
		s.route("tuan/coupons", c -> {
			int uid = c.requireUser().getInt("uid");
			JSONArray all = new JSONArray();
			for (JSONObject t : list(d, "tuan_coupons"))
				if (t.getInt("uid") == uid) all.put(strip(copy(t, "url", s.url() + "/content/tuan-coupon/" + t.get("ticketid")), "uid", "orderid"));
			return StubServer.page(all, c);
		});
		// A card token or a PayPal payment id can't be checked here: the order stays unpaid.
		Route unpaid = c -> {
			JSONObject o = ownOrder(d, c);
			if (!"WAIT_BUYER_PAY".equals(o.getString("process")) && !"__CREATE__".equals(o.getString("process")))
				throw new IllegalStateException("This order can't be paid");
			return StubServer.ok("code", "WAIT_BUYER_PAY", "message", "The payment of order " + o.get("orderid")
					+ " was not completed");
		};
		s.route("tuan/pay/stripe", unpaid);
		s.route("tuan/pay/paypal", unpaid);

		s.route("web/share", c -> {
			int id = c.intParam("share_id", 0), type = c.intParam("share_type", 0);
			// share_type 1: a group-buy product, 2: a food place.
			for (JSONObject o : list(d, type == 1 ? "tuan_products" : type == 2 ? "nearby_food" : "none")) {
				if (o.getInt(type == 1 ? "id" : "sid") != id) continue;
				return StubServer.ok("title", o.get("name"), "content", type == 1 ? "$" + o.get("nowprice") + " " : o.get("category_name") + " ",
						"avatar", o.get(type == 1 ? "img" : "picture"), "url", s.url() + (type == 1 ? "/content/tuan/" : "/content/nearby-food/") + id);
			}
			throw new IllegalArgumentException("Nothing to share");
		});
		s.route("web/logout", c -> {
			c.logout();
			return StubServer.ok();
		});
	}

	/** The web pages of the places, listings, products, orders and coupons, with their app links. */
	private static void pages(StubServer s) {
		JSONObject d = s.data;
		try {
			for (JSONObject f : list(d, "nearby_food")) s.putContent("nearby-food", f.getInt("sid"), html(f.getString("name"),
					f.get("category_name") + ", " + f.get("area_name"), "<a href=\"tel:" + f.get("phone") + "\">Call</a>",
					"<a href=\"wenba://app/share?share_id=" + f.get("sid") + "&share_type=2\">Share</a>",
					"<a href=\"wenba://app/foodlist\">More food nearby</a>"));
			for (JSONObject h : list(d, "nearby_houses")) s.putContent("nearby-house", h.getInt("id"), html(h.getString("title"),
					h.getString("time"), "<a href=\"mailto:houses@example.com\">Mail the owner</a>", "<a href=\"wenba://app/houselist\">More houses</a>"));
			for (JSONObject j : list(d, "nearby_jobs")) s.putContent("nearby-job", j.getInt("id"), html(j.getString("title"),
					j.getString("location"), "<a href=\"wenba://app/joblist\">More jobs</a>", "<a href=\"wenba://app/login\">Log in</a>"));
			for (JSONObject j : list(d, "nearby_discounts")) s.putContent("nearby-discount", j.getInt("id"), html(j.getString("title"),
					j.getString("time"), "<a href=\"wenba://app/flyerlist\">More flyers</a>", "<a href=\"wenba://app/couponlist\">Group buying</a>"));
			for (JSONObject p : list(d, "tuan_products")) s.putContent("tuan", p.getInt("id"), html(p.getString("name"),
					"$" + p.get("nowprice") + " (was $" + p.get("price") + ")", "<a href=\"wenba://app/share?share_id=" + p.get("id")
							+ "&share_type=1\">Share</a>", "<a href=\"wenba://app/myorderlist\">My orders</a>"));
			for (JSONObject o : list(d, "tuan_orders")) s.putContent("tuan-order", o.get("orderid"), html("Order " + o.get("orderid"),
					o.get("productflag") + ": $" + o.get("paymoney"), "<a href=\"" + s.url() + "/tuan/id-" + o.get("orderid")
							+ "/payment-paypal\">Pay with PayPal</a>", "<a href=\"" + s.url() + "/tuan/id-" + o.get("orderid")
							+ "/payment-stripe\">Pay by card</a>", "<a href=\"wenba://app/mycouponlist\">My coupons</a>"));
			for (JSONObject t : list(d, "tuan_coupons")) s.putContent("tuan-coupon", t.get("ticketid"), html("Coupon " + t.get("number"),
					t.get("flag") + ", valid until " + t.get("perioddate"), "<a href=\"wenba://app/close\">Close</a>"));
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad nearby seed", e);
		}
	}

	private static String html(String title, String text, String... links) {
		StringBuilder b = new StringBuilder("<html><body><h1>").append(title).append("</h1><p>").append(text).append("</p>");
		for (String l : links) b.append("<p>").append(l).append("</p>");
		return b.append("</body></html>").toString();
	}

	private static JSONObject copy(JSONObject o, String key, Object value) throws JSONException {
		return new JSONObject(o.toString()).put(key, value);
	}

	private static JSONObject strip(JSONObject o, String... keys) {
		for (String k : keys) o.remove(k);
		return o;
	}

	/** Sorted by distance from the request's lat/lon (sticky items first), each with its distance; unsorted at 0,0. */
	private static JSONArray near(List<JSONObject> all, Call c) throws JSONException {
		double lat = c.doubleParam("lat", 0), lon = c.doubleParam("lon", 0);
		boolean known = lat != 0 || lon != 0;
		for (JSONObject o : all) {
			double km = km(lat, lon, o.getDouble("lat"), o.getDouble("lon"));
			o.put("km", km).put("distance", known ? String.format(java.util.Locale.ROOT, "%.1f km", km) : "");
		}
		if (known) all.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("sticky")).thenComparingDouble(o -> o.optDouble("km")));
		for (JSONObject o : all) strip(o, "km", "lat", "lon");
		return new JSONArray(all);
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The logged-in user's order named by the orderid param. */
	private static JSONObject ownOrder(JSONObject d, Call c) throws JSONException {
		int uid = c.requireUser().getInt("uid");
		for (JSONObject o : list(d, "tuan_orders"))
			if (o.optString("orderid").equals(c.param("orderid")) && o.optInt("uid") == uid) return o;
		throw new IllegalArgumentException("No such order");
	}

	private static JSONObject order(StubServer s, JSONObject o) throws JSONException {
		return strip(copy(o, "url", s.url() + "/content/tuan-order/" + o.get("orderid")), "uid");
	}
}
