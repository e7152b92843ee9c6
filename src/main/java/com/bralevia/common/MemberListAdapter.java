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
 * MemberListAdapter is used for Make layout of the data on the list
 */
public class MemberListAdapter extends ArrayAdapter<MemberData>{
	Context context;
	private LayoutInflater li;
	private RelativeLayout listlay;
	/**
	 * Resource id 0 is passed because getView inflates its own row layout.
	 */
	public MemberListAdapter(Context context, List<MemberData> objects) {
		super(context, 0, objects);
		this.context = context;
		li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * This method is use for set layout of list item.
	 * @param position position of the item in the list
	 * @param contentView recycled row view, inflated when null
	 * @param parent parent view group
	 * @return the row view
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View contentView, ViewGroup parent) {
		MemberData md = getItem(position);  
		if(contentView == null)
		{
			contentView =  li.inflate(R.layout.data_list,null);

		}

		// Alternate row background colours
		listlay = (RelativeLayout) contentView.findViewById(R.id.memberLayout);
		// Both branches set the background because a recycled row keeps the colour of the row it
		// last showed. Even positions are light and odd positions are dark.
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
			String strDes="";
			// The prefix is the first non-empty value among council description, central name,
			// region description and samaj description, followed by a colon. Each value must be
			// non-null up to the one that matches.
			if(!md.getFldCouncilDesc().equals(""))
			{
				strDes = md.getFldCouncilDesc() + ":";
			}
			else if(!md.getFldCentralName().equals(""))
			{
				strDes = md.getFldCentralName() + ":";
			}
			else
			{
				if (!md.getFldRegDesc().equals("")) {
					strDes = md.getFldRegDesc() + ":";
				} else {
					if (!md.getFldSamajDesc().equals("")) {
						strDes = md.getFldSamajDesc() + ":";
					}
				}
			}


			// Example: only the samaj description "S" is set, giving "S: " then the name, a space
			// and the nokh. With all four empty, the text begins with a space.
			captionView.setText(strDes +" "+md.getFldName()+" "+ md.getFldNokh());
			captionView.setTypeface(Typeface.createFromAsset(context.getAssets(),"HELVETIN_0.TTF"));
		}
		
		return contentView;  
	}

	/**
	 * Returns the member id of the item at the given position.
	 * @param position position of the item in the list
	 * @return the member id
	 */
	public long getItemId(int position) {  
		// The member id is the row id and must stay the same for a member while stable ids are
		// declared.
		return getItem(position).getId();  
	}  
	
	/**
	 * This Method enable the stable id
	 */
	public boolean hasStableIds() {
		return true;
	}
}
