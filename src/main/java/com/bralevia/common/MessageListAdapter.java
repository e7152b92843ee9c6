package com.bralevia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevia.yuvasangh.R;

import java.util.List;

/**
 * MessageListAdapter is Adapter which is use for show the List of messages.
 */
public class MessageListAdapter extends ArrayAdapter<MessageDataClass>{
	Context context;
	private LayoutInflater li;
	private RelativeLayout listlay;
	public MessageListAdapter(Context context, List<MessageDataClass> objects) {
		super(context, 0, objects);
		this.context = context;
		li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Sets the layout of items.
	 * @param position position of the item in the list
	 * @param contentView recycled row view, inflated when null
	 * @param parent parent view group
	 * @return the row view showing the message body, cut to 30 characters
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View contentView, ViewGroup parent) {
		MessageDataClass md = getItem(position);  
		if(contentView == null)
		{
			contentView =  li.inflate(R.layout.data_list,null);

		}

		// Alternate row background colours
		listlay = (RelativeLayout) contentView.findViewById(R.id.memberLayout);
		// Both branches set the background because a recycled row keeps the colour of the row it
		// last showed. Position 0 is light and position 1 is dark.
		if(position%2==1)
		{
			listlay.setBackgroundResource(R.color.member_list_dark);
		}
		else
		{
			listlay.setBackgroundResource(R.color.member_list_light);
		}
		TextView captionView = (TextView) contentView.findViewById(R.id.memberName);
		if ( captionView != null ) {
			String strMessageBody="";
			// Bodies longer than 30 characters are cut to the first 30 and followed by "...". A
			// 45-character body shows as 33 characters, and one of exactly 30 is shown whole. A
			// null body throws here.
			if(md.getMessage_body().length()>30)
			{
				strMessageBody = md.getMessage_body().substring(0,30)+"...";
			}
			else
			{
				strMessageBody = md.getMessage_body();
			}
			captionView.setText(strMessageBody);
			captionView.setTypeface(Typeface.createFromAsset(context.getAssets(),"HELVETIN_0.TTF"));
		}
		
		return contentView;  
	}
	
	/**
	 * Returns the message id of the message at the given position.
	 * @param position position of the item in the list
	 * @return the message id, unique per row as stable ids need
	 */
	public long getItemId(int position) {  
		return getItem(position).getMsg_id();  
	}  
	
	/**
	 * Keep stable id
	 */
	public boolean hasStableIds() {
		return true;
	}
}
