/*
 * Binds PhobiaDataModel entries to list rows. Each row shows the name, "Fear of" followed by the
 * details, and a drawable looked up by the lowercased name. The row background is tinted from a
 * pixel of that image, and rows slide in from a direction that follows the scroll. Two references
 * are kept: _filterdetails, the full list that filtering reads, and _childdetails, the list
 * currently displayed. NameFilter replaces _childdetails with the matches and notifies the
 * ListView.
 */
package com.Dratazo.Phobias;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PhobiaListAdapter extends BaseAdapter {
	private Context _context;

	/**
	 * Both start as the same list. Only _childdetails changes after filtering.
	 */
	private ArrayList<PhobiaDataModel> _childdetails,_filterdetails;

	public PhobiaListAdapter(Context context,
			ArrayList<PhobiaDataModel> childlist) {
		this._context = context;
		this._childdetails = childlist;
		this._filterdetails = childlist;
		// Creates the single filter instance up front.
		getFilter();
	}

	@Override
	public int getCount() {
		// Counts the displayed list, so after filtering, positions refer to the filtered subset.
		return _childdetails.size();
	}

	@Override
	public Object getItem(int position) {
		return _childdetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String packageName=this._context.getPackageName();

		// Inflates a row only when there is no recycled view to reuse.
		if (convertView == null) {
			LayoutInflater infalInflater = LayoutInflater.from(this._context);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		TextView txtListDetails = (TextView) convertView
				.findViewById(R.id.lblListDetail);
		txtListChild.setText(_childdetails.get(position).name);
		txtListDetails.setText("Fear of "+_childdetails.get(position).details);
		ImageView headerimage=(ImageView)convertView.findViewById(R.id.headerimage);
		// Looks up a resource named package:drawable/<lowercased name>, so "Acrophobia" looks for
		// the drawable "acrophobia". getIdentifier returns 0 when no such resource exists.
		int drawableResourceId = this._context.getResources().
				getIdentifier(packageName+":"+"drawable" +"/"+
				_childdetails.get(position).name.toLowerCase(), null, null);
		headerimage.setImageBitmap(BitmapFactory.decodeResource(this._context.getResources(), drawableResourceId));
		// Sets the image's alpha to 150 out of 255, which dims it.
		headerimage.setImageAlpha(150);
		Bitmap colorimage = ((BitmapDrawable) headerimage.getDrawable()).getBitmap();
		if(colorimage!=null) {
			// The pixel at (1,1) sets the background color of both the title and the whole row.
			int color=colorimage.getPixel(1, 1);
			txtListChild.setBackgroundColor(color);
			convertView.setBackgroundColor(color);
		}

		// Moving to a higher position than the last bound row uses up_from_bottom. Otherwise the
		// row uses down_from_top.
		Animation animation = AnimationUtils.loadAnimation(this._context,
				(position > lastPosition) ? R.anim.up_from_bottom
						: R.anim.down_from_top);
		convertView.startAnimation(animation);
		lastPosition = position;

		return convertView;

	}

	/**
	 * Starts at -1, so the first bound row counts as moving down.
	 */
	private int lastPosition = -1;
	private NameFilter nameFilter;

	/**
	 * Creates the filter on first call and returns the same instance afterwards.
	 */
	public Filter getFilter() {
		if(nameFilter==null)
			nameFilter = new NameFilter();
		return nameFilter;
	}

	private class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			// A null or empty constraint returns the full list unchanged.
			if(constraint != null && constraint.length()>0)
			{
				ArrayList<PhobiaDataModel>  filteredlist=new ArrayList<PhobiaDataModel>();

				for(PhobiaDataModel object : _filterdetails){
					// Matches the text against the name, ignoring case, and checks details only if
					// the name fails. Each entry is added at most once.
					if(object.name.toLowerCase().contains(constraint.toString().toLowerCase())){
						filteredlist.add(object);
					} else {

						if(object.details.toLowerCase().contains(constraint.toString().toLowerCase())){
							filteredlist.add(object);
						}
					}
				}
				results.count=filteredlist.size();
				results.values=filteredlist;
			}
			else{
				results.count=_filterdetails.size();
				results.values=_filterdetails;
			}
			return results;
		}
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter delivers results on the UI thread. The displayed list is swapped and the
			// ListView redraws.
			_childdetails=(ArrayList<PhobiaDataModel>)results.values;
			notifyDataSetChanged();
		}
	}
}
