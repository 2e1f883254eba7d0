/*
 * Shows the user's orders in a pull-to-refresh list that loads 20 orders per request and closes on
 * a fast rightward swipe. onCreate sets up the action bar, the list header and footer, the
 * listener objects and the adapter, then starts a refresh. refresh() and loadMore() send
 * getUserOrders requests through GlobalSettings.signer, and share the offset and listStatus
 * fields. Results go to the response and error listeners made in initListener. OrderAdapter draws
 * each TuanOrderNode in contentsList as a row with an order number, a price line and a coloured
 * status label, and onTouchEvent tracks speed and distance to decide when a swipe closes the page.
 */
package com.torlenor.wenba;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.NodeList;
import com.torlenor.wenba.model.TuanOrderNode;

import zrc.widget.ZrcListView;

public class TuanOrderDetailActivity extends SherlockFragmentActivity 
    implements SearchView.OnQueryTextListener {
	ZrcListView listView;
	private LayoutInflater inflate;
	OrderAdapter adapter;
	ZrcListView.OnItemClickListener clickListener;
	View.OnTouchListener touchListener;
	DisplayImageOptions options;			//Control parameters for image loading
	DisplayImageOptions optionsHeader;
	com.android.volley.Response.Listener content_list_listener; 					//listener
	com.android.volley.Response.ErrorListener content_list_errorListener;			//errorlistener
	//list status indicates the list is either in refresh/load more/or idle status
	int listStatus = 0;  
	/**
	 * Index of the first order in the latest request: refresh() resets it to 0 and each loadMore()
	 * adds 20, which matches the page size of 20 that both pass to getUserOrders.
	 */
	private int offset = 0;
	/**
	 * Rows drawn by OrderAdapter; getView casts every entry to TuanOrderNode, so any other node
	 * type here throws ClassCastException when its row is drawn.
	 */
	NodeList contentsList = new NodeList();
	
	//Variables below are for handling gestures 
	VelocityTracker mVelocityTracker;		//Handles the velocity tracking during the gestures
	/**
	 * Pointer id taken at ACTION_DOWN; moves read the horizontal velocity of this pointer.
	 */
	int mPointerId;
	/**
	 * x and y keep the touch-down point while mLastx and mLasty follow the latest move, so their
	 * differences give the swipe distance tested at ACTION_UP.
	 */
	float mLastx = 0;
	float x = 0;
	float mLasty = 0;
	float y = 0;
	/**
	 * Set once a move exceeds the velocity threshold and kept until the next ACTION_DOWN, so a
	 * swipe that slows before release still counts as fast.
	 */
	boolean isFastEnough = false;
	
    /**
     * Returning false from both query callbacks leaves the SearchView to its default handling.
     */
    @Override
	public boolean onQueryTextChange(String arg0) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(final String arg0) {
		return false;
	}
	
    //Handle the swipe gesture: a fast swipe to the right closes the page
    public boolean onTouchEvent(MotionEvent event) {
    	// The tracker is obtained lazily and released on ACTION_UP or ACTION_CANCEL, so each
    	// gesture starts with a fresh one.
    	if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        
        final VelocityTracker velocityTracker = mVelocityTracker;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	mLastx = x = event.getX();
        	mLasty = y = event.getY();
        	isFastEnough = false;
        	mPointerId = event.getPointerId(0);
        	break;
        case MotionEvent.ACTION_MOVE:
        	if (!isFastEnough) {
        		// A unit of 1000 gives pixels per second, and GlobalSettings.maxDimension caps the
        		// computed speed.
        		velocityTracker.computeCurrentVelocity(1000, GlobalSettings.maxDimension);
        		float xVelocity = velocityTracker.getXVelocity(mPointerId);
        		Log.d("WenBa", Float.toString(xVelocity));
        		// Only rightward motion can pass, since xVelocity is positive toward larger x.
        		if (xVelocity > GlobalSettings.minDimension)
        			isFastEnough = true;
        	}
        	mLastx = event.getX();
        	mLasty = event.getY();
        	break;
        case MotionEvent.ACTION_UP:
        	if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        	// The page closes only for a swipe that was fast, mostly horizontal and long enough.
        	// For example, with minSamples at 2, moving 300 px right and 100 px down passes the
        	// slope test because 300 > 2 × 100. The rightward travel must also exceed
        	// maxImageWidth divided by threadCount.
        	if ((isFastEnough) && 
        			(mLastx - x) > (Math.abs(GlobalSettings.minSamples * (mLasty - y)))
        			 && (mLastx - x) > 
        			 (GlobalSettings.maxImageWidth / GlobalSettings.threadCount))
        		finish();
        	break;
        case MotionEvent.ACTION_CANCEL:
        	if (mVelocityTracker != null) {
                mVelocityTracker.clear();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;
        }

        // Consuming every event keeps the rest of the gesture coming to this method.
        return true;
    }

    // Make sure we can refresh the countinue list if the application is paused
    protected void onResume() {
        // listView is still null when onCreate returned early because GlobalSettings was not
        // loaded.
        if (listView != null)
        	listView.refresh();
    	super.onResume();
    }
	
    /**
     * Finishes directly instead of calling the superclass handler.
     */
    public void onBackPressed() {
    	finish();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Check if the whole universe has been loaded or not
        if (!GlobalSettings.isLoaded) {
        	// Without the global state the page closes before any view, listener or request is set
        	// up.
        	finish();
        	return;
        }
        if (GlobalSettings.appContext == null)
        	GlobalSettings.appContext = getApplicationContext();
        
        setContentView(R.layout.question_detail);
        // OrderAdapter uses this inflater, built from the application context, for new row views.
        inflate = LayoutInflater.from(getApplicationContext());
        //Initialize image loading options
       	options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loadingimg01)   			//Display image while loading 
        .showImageOnFail(R.drawable.default_placeholder_img) 	//Display image when image loading fails
        .showImageForEmptyUri(R.drawable.default_placeholder_img)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
        .build();
       	// optionsHeader repeats the placeholder and caching settings of options but leaves out the
       	// rounded displayer; in options, GlobalSettings.pageSize is the corner radius passed to
       	// RoundedBitmapDisplayer.
       	optionsHeader = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loadingimg01)   				//Display image while loading 
        .showImageOnFail(R.drawable.default_placeholder_img) 	//Display image when image loading fails
        .showImageForEmptyUri(R.drawable.default_placeholder_img)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
        getIntent();
        
        //Generate action bar
        final ActionBar actionBar = getSupportActionBar();
    	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    	actionBar.setTitle(this.getResources().getString(
    			R.string.tuan_my_order));
    	actionBar.setDisplayShowHomeEnabled(false);
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().
    			getColor(android.R.color.transparent)));
    	actionBar.setHomeButtonEnabled(true);
        
        listView = (ZrcListView)findViewById(R.id.zListView);
        listView.setRefreshFail();
        //Set header view as progress on top
		zrc.widget.SimpleHeader header = new zrc.widget.SimpleHeader(this);
		header.setTextColor(0xFF0066AA);

		header.setCircleColor(this.getResources().getColor(R.color.green_ac));
		listView.setHeadable(header);
		//Set the footer view
		zrc.widget.SimpleFooter footer = new zrc.widget.SimpleFooter(this);
		footer.setCircleColor(0xFF33BBEE);
		listView.setFootable(footer);
		//Set the default background of the whole list view
		listView.setBackgroundColor(this.getResources().getColor(R.color.white));
		//Set refresh/load more event listeners.
        listView.setOnRefreshStartListener(new OrderRefreshListener(this));  //Refresh after pulling down
		listView.setOnLoadMoreStartListener(new OrderLoadMoreListener(this)); //Load more after scroll to the bottom 
		
        // Must run before the adapter and listener setters below and before the first refresh,
        // since the listener fields stay null until it does.
        initListener();	//Intialize click event listeners.
      	adapter = new OrderAdapter();
        //List view adapter
        listView.setAdapter(adapter);
    	
    	listView.setOnItemClickListener(clickListener);
    	listView.setOnTouchListener(touchListener);
        // Asks the list to start a refresh right away, so the first page loads on open.
        listView.refresh();
    }
    
    public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
		final int id = item.getItemId();
		switch (id) 
		{
		// The up button closes the page; the call still falls through to the superclass handler.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


    //Refresh content list function
    final void refresh() {
    	// A request goes out only while listStatus is 0, and the flag is set to -1 before sending.
    	// A call made while a refresh or load more is pending therefore sends nothing.
    	if (listStatus == 0)
    	{
    		listStatus = -1;
    		// Restarting at 0 asks for the first 20 orders again.
    		offset = 0;
    		//Send off request
		   GlobalSettings.signer.getUserOrders(
				   this.getApplicationContext(), 
				   content_list_listener, 
				   content_list_errorListener,
				   offset, 
				   20);
    	}
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// A configuration change reloads the list from the start, subject to the same listStatus
    	// check.
    	refresh();
    }
    
    //Process the load more event, update offset to the position from where we 
    //continue retrieve information.
    final void loadMore() {
    	if (listStatus == 0) {
    		listStatus = 1;
    		// The offset moves by the page size before sending. After a refresh at 0, the first
    		// load more asks for orders 20 to 39 and the next one for 40 to 59.
    		offset = offset + 20;
    		//Send off request
    		GlobalSettings.signer.getUserOrders(
    			this.getApplicationContext(), 
				content_list_listener, 
				content_list_errorListener,
				offset,
				20);
    	};

    }
    
    //Initialize all the event listeners for the page
    private void initListener() {
    	// Each listener is given this activity; all four fields are assigned here and onCreate
    	// wires them in afterwards.
    	touchListener = new OrderSwipeTouchListener(this);
    	clickListener = new OrderItemClickListener(this);
    	content_list_listener = new OrderListResponseListener(this); //Handles the order list response
    	content_list_errorListener = new OrderListErrorListener(this);
    }
    
    
	//Adapter for the order list
	class OrderAdapter extends BaseAdapter 
    {
		/**
		 * Private constructor; the activity makes its single adapter in onCreate.
		 */
		private OrderAdapter() {
		}

		public int getCount() 
		{
			// The row count follows contentsList directly, so the list shows whatever that node
			// list holds when it redraws.
			return contentsList.size();
		}

		public Object getItem(int position) 
		{
			return contentsList.get(position);
		}

		/**
		 * Positions double as ids, so an id names a row slot rather than a particular order.
		 */
		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Reuses convertView only when it is a RelativeLayout, otherwise inflates tuan_order_item
		 * with no parent, then fills every text from the TuanOrderNode at position. For example,
		 * totalprice 30, productprice 10 and productnum 3 give "$30 = $10 x 3".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			//If the convertView is supplied, reuse
			if (convertView != null && convertView instanceof RelativeLayout)
				view = convertView;
			else
				//Inflate a new item view
				view = (RelativeLayout)inflate.inflate(R.layout.tuan_order_item, null); 
			//Update the whole view
			((TextView)view.findViewById(R.id.textViewNo)).setText(
					((TuanOrderNode) contentsList.get(position)).orderid);
			
			((TextView)view.findViewById(R.id.textViewSeller)).setText(
					((TuanOrderNode) contentsList.get(position)).productflag);
			((TextView)view.findViewById(R.id.textViewContent)).setText(
					"$" + ((TuanOrderNode) contentsList.get(position)).totalprice + " = $" + 
			((TuanOrderNode) contentsList.get(position)).productprice + " x " + 
					((TuanOrderNode) contentsList.get(position)).productnum
					);
			final TextView statusView = ((TextView)view.findViewById(R.id.textViewStatus));
			// The text is cleared first so that a recycled row shows no label from an earlier
			// order when none of the branches below matches.
			statusView.setText("");
			// status 0 = canceled, 1 = in progress, 2 = expired, 3 = failed, 4 = refund. Status
			// values not listed, and process or refundprocess strings not matched, leave the
			// status view's text empty.
			if (((TuanOrderNode) contentsList.get(position)).status == 0) {
				statusView.setText(getResources().getString(R.string.tuan_order_canceled));
				statusView.setTextColor(getResources().getColor(R.color.gray_99));
			}
			else if (((TuanOrderNode) contentsList.get(position)).status == 1) {
				// Within status 1 the process string picks the label; contentEquals matches the
				// exact characters only.
				if (((TuanOrderNode) contentsList.get(position)).process.contentEquals("WAIT_BUYER_PAY")) {
					statusView.setText(getResources().getString(R.string.tuan_deal_waitpay));
					statusView.setTextColor(getResources().getColor(R.color.red_f8));
				}
				else if (((TuanOrderNode) contentsList.get(position)).process.contentEquals("TRADE_FINISHED")) {
					statusView.setText(getResources().getString(R.string.tuan_deal_finished));
					statusView.setTextColor(getResources().getColor(R.color.green_ac));
				}
				else if (((TuanOrderNode) contentsList.get(position)).process.contentEquals("__CREATE__")) {
					statusView.setText(getResources().getString(R.string.tuan_deal_created));
					statusView.setTextColor(getResources().getColor(R.color.gray_99));
				}
				else if (((TuanOrderNode) contentsList.get(position)).process.contentEquals("__PAY_YET__")) {
					statusView.setText(getResources().getString(R.string.tuan_deal_paid));
					statusView.setTextColor(getResources().getColor(R.color.red_f8));
				}
				else if (((TuanOrderNode) contentsList.get(position)).process.contentEquals("__PAY_PENDING__")) {
					statusView.setText(getResources().getString(R.string.tuan_deal_pending));
					statusView.setTextColor(getResources().getColor(R.color.gray_99));
				}
				else if (((TuanOrderNode) contentsList.get(position)).process.contentEquals("_TimeLimit_")) {
					statusView.setText(getResources().getString(R.string.tuan_deal_failed));
					statusView.setTextColor(getResources().getColor(R.color.red_f8));
				}
			}
			else if (((TuanOrderNode) contentsList.get(position)).status == 2) {
				statusView.setText(getResources().getString(R.string.tuan_order_expired));
				statusView.setTextColor(getResources().getColor(R.color.gray_99));
			}
			else if (((TuanOrderNode) contentsList.get(position)).status == 3) {
				statusView.setText(getResources().getString(R.string.tuan_order_failed));
				statusView.setTextColor(getResources().getColor(R.color.gray_99));
			}
			else if (((TuanOrderNode) contentsList.get(position)).status == 4) {
				// For refunds, the refundprocess values "1", "2" and "3" select the waiting,
				// finished and rejected labels.
				if (((TuanOrderNode) contentsList.get(position)).refundprocess.contentEquals("1")) {
					statusView.setText(getResources().getString(R.string.tuan_refund_wait));
					statusView.setTextColor(getResources().getColor(R.color.gray_99));
				}
				else if (((TuanOrderNode) contentsList.get(position)).refundprocess.contentEquals("2")) {
					statusView.setText(getResources().getString(R.string.tuan_refund_finished));
					statusView.setTextColor(getResources().getColor(R.color.red_f8));
				}
				else if (((TuanOrderNode) contentsList.get(position)).refundprocess.contentEquals("3")) {
					statusView.setText(getResources().getString(R.string.tuan_refund_rejected));
					statusView.setTextColor(getResources().getColor(R.color.red_f8));
				}
			}
			
			//Return the completed view to render on screen
            return view;
		}
    };

}
