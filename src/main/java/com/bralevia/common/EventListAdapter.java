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
 * EventListAdapter is Adapter which is used for make layout in the Event List
 */
public class EventListAdapter extends ArrayAdapter<EventMaster>{
	/**
	 * The list is handed to ArrayAdapter, which reads items from it. Resource id 0 is passed
	 * because getView inflates its own row layout.
	 */
	Context context;
	private LayoutInflater li;
    private RelativeLayout listlay;
	public EventListAdapter(Context context, List<EventMaster> eventList) {
		super(context, 0, eventList);
		this.context = context;
		li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * This method is used for set layout of list.
	 * 
	 * @param position
	 * get position of the list
	 * @param contentView
	 * recycled row view, inflated when null
	 * @param parent
	 * ViewGroup parent
	 * @return the row view showing the event title
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View contentView, ViewGroup parent) {
		EventMaster em = getItem(position);  
		if(contentView == null)
		{
			contentView =  li.inflate(R.layout.data_list,null);

		}

		// Alternate row background colours
		listlay = (RelativeLayout) contentView.findViewById(R.id.memberLayout);
		// Both branches set the background because a recycled row keeps the colour of the row it
		// last showed. Positions 0, 2 and 4 get the light colour, and 1, 3 and 5 get the dark one.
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
			captionView.setText(em.getFldEventTitle()); 
			captionView.setTextSize(15);
			captionView.setTypeface(Typeface.createFromAsset(context.getAssets(),"HELVETIN_0.TTF"));
		}

		return contentView;  
	}

	/**
	 * Returns the event id of the item at the given position.
	 * @param position position of the item in the list
	 * @return the event id
	 */
	public long getItemId(int position) {  
		// The event id is the row id. Since stable ids are declared, it must not change for an
		// event while that event stays in the list.
		return getItem(position).getFldEvtId();  
	}  
	
	/**
	 * Enable the stable ids
	 */
	public boolean hasStableIds() {
		return true;
	}
}
