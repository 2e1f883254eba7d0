/*
 * Builds the supplement page of the publish flow: a text input, an add-picture button and six
 * fixed attachment slots. Each slot is a layout, a thumbnail button and a progress bar. Rather
 * than keeping the slots itself, the fragment appends them to the shared GlobalSettings lists
 * cacheNodesR, cacheNodesS and cacheNodesU, and the click, menu and text-watch listeners it
 * creates get the fragment passed in. GlobalSettings.isReady is false while this view exists and
 * true again once it is torn down. On each resume the input is refilled from GlobalSettings.textH,
 * and the activity's attachment buttons may be refreshed.
 */
package com.torlenor.wenba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.shizhefei.fragment.LazyFragment;
import com.torlenor.wenba.model.GlobalSettings;

import java.util.Calendar;

public class PublishAddSupplementFragment extends LazyFragment{
	public static final String INTENT_INT_POSITION = "intent_int_position";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final int ALBUM_REQUEST = 1;
	public static final int CAMERA_REQUEST = 2;
	EditText etInput;
    private Button btnPic;
    private LayoutInflater inflate;
    public GlobalSettings globalSettings = GlobalSettings.getInstance();
    private View.OnClickListener btnClick;
    
    private int position;
    
    @Override
    protected void onResumeLazy(){
    	super.onResumeLazy();

    	// etInput is still null if a resume comes before onCreateViewLazy has looked it up.
    	if (etInput != null) {
    		etInput.setText(GlobalSettings.textH);
    	}
    	// The activity's attachment buttons are refreshed with -1 only when slot buttons are
    	// registered and GlobalSettings.historyNodes is empty.
    	if (GlobalSettings.cacheNodesS.size() > 0 && GlobalSettings.historyNodes.size() == 0) {

    		((WenbaMainActivity)getActivity()).UpdateAttachmentButtons(-1);

    	}

    }
    /**
     * The fields are joined without separators or zero padding, and MONTH is Calendar's zero-based
     * value. For month 0, day 5, 09:07:03 the part after the year is "05973", so the result's
     * length varies.
     */
    public String getCurrentTime()
    {
    	Calendar currentTime = Calendar.getInstance();

    	int year=currentTime.get(Calendar.YEAR);int month=currentTime.get(Calendar.MONTH);
    	int day= currentTime.get(Calendar.DAY_OF_MONTH);int hour=currentTime.get(Calendar.HOUR_OF_DAY);
    	int minute=currentTime.get(Calendar.MINUTE);int second=currentTime.get(Calendar.SECOND);

    	String time=Integer.toString(year)+Integer.toString(month)+Integer.toString(day)+Integer.toString(hour)+
    			Integer.toString(minute)+Integer.toString(second);

    	return time;

    }

    public void ShowPopMenu(View v)
    {
    	// The popup is anchored to the view that was passed in.
    	PopupMenu attachPopMenu = new PopupMenu(getActivity(), v);
    	MenuInflater attachPopMenuInflater = attachPopMenu.getMenuInflater();
    	attachPopMenuInflater.inflate(R.menu.attach_popup_menu, attachPopMenu.getMenu());

		// The camera entry is hidden only when GlobalSettings.isVisible is false; findItem can
		// return null if the menu has no such id.
		if (GlobalSettings.isVisible == false) {

			MenuItem item = attachPopMenu.getMenu().findItem(R.id.menuCamera);

			if (item != null) {
				item.setVisible(false);
			}
		}

		attachPopMenu.setOnMenuItemClickListener(new AttachmentMenuItemClickListener(this));

		attachPopMenu.show();
    }

     

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    	super.onCreateViewLazy(savedInstanceState);
    	
    	position=this.getArguments().getInt(INTENT_INT_POSITION);
    	
    	this.setContentView(R.layout.publish_supplement);
    	inflate=LayoutInflater.from(getApplicationContext());
    	
    	// This must run before the slot buttons are wired below, or btnClick would still be null
    	// when it is passed to setOnClickListener.
    	initListener();
    	
    	etInput= (EditText) this.findViewById(R.id.editTextInput);
    	btnPic = (Button) this.findViewById(R.id.buttonPic);

		// Each slot's layout, button and progress bar all get the same tag, 0 to 5.
		// PublishFirstLayer clears the three shared lists before the pages are built, so a slot's
		// tag is also its index in each list.
		RelativeLayout r1 = (RelativeLayout) this.findViewById(R.id.buttonLayout1);
		r1.setTag(0);
		GlobalSettings.cacheNodesR.append(r1);
		
		Button b1 = (Button) this.findViewById(R.id.button1);
		b1.setTag(0);
		b1.setOnClickListener(btnClick);
		GlobalSettings.cacheNodesS.append(b1);
		ProgressBar p1 = (ProgressBar) this.findViewById(R.id.progressBar1);
		p1.setTag(0);
		GlobalSettings.cacheNodesU.append(p1);

		RelativeLayout r2 = (RelativeLayout) this.findViewById(R.id.buttonLayout2);
		r2.setTag(1);
		GlobalSettings.cacheNodesR.append(r2);

		Button b2 = (Button) this.findViewById(R.id.button2);
		b2.setTag(1);
		b2.setOnClickListener(btnClick);
		GlobalSettings.cacheNodesS.append(b2);
		ProgressBar p2 = (ProgressBar) this.findViewById(R.id.progressBar2);
		p2.setTag(1);
		GlobalSettings.cacheNodesU.append(p2);

		RelativeLayout r3 = (RelativeLayout) this.findViewById(R.id.buttonLayout3);
		r3.setTag(2);
		GlobalSettings.cacheNodesR.append(r3);
		
		Button b3 = (Button) this.findViewById(R.id.button3);
		b3.setTag(2);
		b3.setOnClickListener(btnClick);
		GlobalSettings.cacheNodesS.append(b3);
		ProgressBar p3 = (ProgressBar) this.findViewById(R.id.progressBar3);
		p3.setTag(2);
		GlobalSettings.cacheNodesU.append(p3);

		RelativeLayout r4 = (RelativeLayout) this.findViewById(R.id.buttonLayout4);
		r4.setTag(3);
		GlobalSettings.cacheNodesR.append(r4);
		
		Button b4 = (Button) this.findViewById(R.id.button4);
		b4.setTag(3);
		b4.setOnClickListener(btnClick);
		GlobalSettings.cacheNodesS.append(b4);
		ProgressBar p4 = (ProgressBar) this.findViewById(R.id.progressBar4);
		p4.setTag(3);
		GlobalSettings.cacheNodesU.append(p4);

		RelativeLayout r5 = (RelativeLayout) this.findViewById(R.id.buttonLayout5);
		r5.setTag(4);
		GlobalSettings.cacheNodesR.append(r5);
		
		Button b5 = (Button) this.findViewById(R.id.button5);
		b5.setTag(4);
		b5.setOnClickListener(btnClick);
		GlobalSettings.cacheNodesS.append(b5);
		ProgressBar p5 = (ProgressBar) this.findViewById(R.id.progressBar5);
		p5.setTag(4);
		GlobalSettings.cacheNodesU.append(p5);

		RelativeLayout r6 = (RelativeLayout) this.findViewById(R.id.buttonLayout6);
		r6.setTag(5);
		GlobalSettings.cacheNodesR.append(r6);
		
		Button b6 = (Button) this.findViewById(R.id.button6);
		b6.setTag(5);
		b6.setOnClickListener(btnClick);
		GlobalSettings.cacheNodesS.append(b6);
		ProgressBar p6 = (ProgressBar) this.findViewById(R.id.progressBar6);
		p6.setTag(5);
		GlobalSettings.cacheNodesU.append(p6);

		btnPic.setOnClickListener(new AttachmentAddClickListener(this));

		 
		etInput.addTextChangedListener(new InputTextWatcher(this));
		
		// isReady stays false for as long as this page's view exists, and onDestroyViewLazy sets
		// it back to true.
		GlobalSettings.isReady = false;
    }
 
     
     
    
    private void initListener()
    {
    	btnClick=new AttachmentThumbnailClickListener(this);
    }
    
    @Override
    protected void onDestroyViewLazy() {
    	GlobalSettings.isReady = true;
    	super.onDestroyViewLazy();
    }
}
