package com.bralevia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevia.yuvasangh.R;

import java.util.List;

/**
 * FeedbackAdapter is use for show data of the user on the Feedback Screen.
 */
public class FeedbackAdapter extends ArrayAdapter<MemberData>{
	Context context;
	private LayoutInflater li;
	List<MemberData> items;
	private RelativeLayout listlay;
	public FeedbackAdapter(Context context, List<MemberData> objects) {
		super(context, 0, objects);
		this.context = context;
		// The caller's own list is kept, so getCount reads its current size directly.
		this.items = objects;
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
			contentView =  li.inflate(R.layout.feedback_list_item,null);

		}

		// Alternate row background colours
		listlay = (RelativeLayout) contentView.findViewById(R.id.memberLayout);
		if(position%2==1)
		{
			listlay.setBackgroundResource(R.color.member_list_dark);
		}
		else
		{
			listlay.setBackgroundResource(R.color.member_list_light);
		}
		TextView captionView = (TextView) contentView.findViewById(R.id.memberName);
		ImageView starImageView = (ImageView) contentView.findViewById(R.id.imageView1);
		// The star image is shown only when getFldYskNo() is not empty. Visibility is set in both
		// cases because the row may be recycled. A null value throws here.
		if(md.getFldYskNo().equals("")){
			starImageView.setVisibility(View.GONE);
		}else{
			starImageView.setVisibility(View.VISIBLE);
		}
		if ( captionView != null ) {
			
			// The prefix is the first non-empty value among council description, central name,
			// region description and samaj description, followed by a colon. If all four are empty
			// there is no prefix. Each value must be non-null up to the one that matches.
			String strDes="";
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
			// Example: council description empty and central name "C" gives "C: " followed by the
			// address, a space and the nokh. If there is no prefix, the text starts with a space.
			captionView.setText(strDes + " "+md.getFldAddress()+" "+md.getFldNokh());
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
		return getItem(position).getId();  
	}  
	
	/**
	 * This Method enable the stable id
	 */
	public boolean hasStableIds() {
		return true;
	}
	  
	/**
	 * The count follows the list passed to the constructor rather than the adapter's own copy.
	 */
	@Override
	public int getCount() {
	    return items.size();
	}
}
