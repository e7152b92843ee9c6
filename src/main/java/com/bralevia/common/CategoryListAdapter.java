package com.bralevia.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bralevia.yuvasangh.R;

import java.util.ArrayList;

/**
 * CategoryListAdapter shows one check box per message recipient category; ticking a box sets that
 * category's catBox.
 */
public class CategoryListAdapter extends BaseAdapter {
	LayoutInflater li;
	ArrayList<MemberCategory> categories;

	/**
	 * The list is kept, not copied, so the check boxes and getBox work on the caller's own
	 * MemberCategory objects.
	 */
	public CategoryListAdapter(Context context, ArrayList<MemberCategory> categories) {
		this.categories = categories;
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return categories.size();
	}

	public Object getItem(int position) {
		return categories.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they hold only while the list keeps its order.
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.category_list, parent, false);
		}
		final MemberCategory mc = categories.get(position);
		((TextView) contentView.findViewById(R.id.tvDescr)).setText(mc.catName);
		CheckBox cbBox = (CheckBox) contentView.findViewById(R.id.cbBox);
		// A recycled row still carries the previous category's listener, so it is cleared first.
		cbBox.setOnCheckedChangeListener(null);
		// The old state is restored before the new listener is attached, so setChecked never
		// writes back into a category.
		cbBox.setChecked(mc.catBox);
		cbBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mc.catBox = isChecked;
			}
		});
		return contentView;
	}

	/**
	 * Returns the ticked categories in list order.
	 */
	public ArrayList<MemberCategory> getBox() {
		// Nothing ticked gives an empty list, never null.
		ArrayList<MemberCategory> box = new ArrayList<MemberCategory>();
		for (MemberCategory mc : categories) {
			if (mc.catBox) {
				box.add(mc);
			}
		}
		return box;
	}
}
