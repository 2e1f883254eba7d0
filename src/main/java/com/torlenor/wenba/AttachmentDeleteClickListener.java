/*
 * Marks a tapped attachment for deletion in the answer editor. It does nothing of the kind while
 * an upload is running or while another deletion is pending.
 */
package com.torlenor.wenba;

import android.view.View;
import android.widget.Toast;

class AttachmentDeleteClickListener implements View.OnClickListener
{	
	final AnswerActivity activity;
	AttachmentDeleteClickListener(AnswerActivity parentactivity)
	{
		activity=parentactivity;
	}
	@Override
	public void onClick(View arg0) {
		if (AnswerActivity.isUploadingAttachment)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.attachment_uploading, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// A delete_index of 0 or more means a deletion is already pending.
			if (activity.delete_index>=0)
			{
				Toast.makeText(activity.getApplicationContext(), R.string.deleting_picture_hint, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// the view's tag holds the attachment index
				int index=(Integer)arg0.getTag();
				// An index past the end of the attachment list is ignored.
				if (index<activity.attachments.size())
				{
					activity.delete_index=index;
					activity.UpdateAttachmentButtons(index);
				}					
			}		
		}
	}		
 }
