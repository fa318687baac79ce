/*
 * Feeds a list view with reward items, each a map of string keys, turning every row into an image,
 * a name, a cost in points and a gift type. getView reuses rows through a ViewHolder that also
 * keeps the text colours and name background the layout started with. renderData resets those
 * values on every bind and then compares the stored "total_points" preference with the item's
 * "product_cost", recolouring the row when the item costs more. Images are loaded by Picasso
 * through the static MainActivity.context, so that context must be set before rows are drawn.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.AdapterCommand;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class BurnCategoryItemsAdapter extends BaseAdapter
{

	private AdapterCommand listener;
	private ArrayList<HashMap<String, String>> objects;
	private LayoutInflater inflater;
	private int resources;
	private String tag = "";

	/**
	 * A zero resources id falls back to the list_item_burn layout. When a non-null command is
	 * passed, the listener is taken from context, so context must implement AdapterCommand in that
	 * case or the cast throws.
	 */
	public BurnCategoryItemsAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand activity)
	{
		super();
		if (activity != null)
		{
			listener = (AdapterCommand) context;
		}

		if (resources != 0)
			this.resources = resources;
		else
			this.resources = R.layout.list_item_burn;

		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Works like the other constructor but also keeps a tag string; a zero resources id still
	 * selects list_item_burn.
	 */
	public BurnCategoryItemsAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand activity, String TAG)
	{
		super();
		if (activity != null)
		{
			listener = (AdapterCommand) context;
		}
		
		this.tag = TAG;

		if (resources != 0)
			this.resources = resources;
		else
			this.resources = R.layout.list_item_burn;

		this.objects = objects;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * The list passed in must not be null, since its size is read directly.
	 */
	public int getCount()
	{
		return objects.size();
	}


	public Object getItem(int position)
	{
		return objects.get(position);
	}


	public long getItemId(int position)
	{
		return position;
	}


	/**
	 * Only a freshly inflated row records the default colours, so a recycled row always carries
	 * the layout's original colours in its holder, never those of an earlier highlight.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(resources, parent, false);

			holder = new ViewHolder();

			holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_cost = (TextView) convertView.findViewById(R.id.product_cost);
			holder.product_type = (TextView) convertView.findViewById(R.id.product_type);

			// Captured once, before any highlight is applied, so renderData can restore them
			// later.
			holder.nameColors = holder.product_name.getTextColors();
			holder.costColors = holder.product_cost.getTextColors();
			holder.typeColors = holder.product_type.getTextColors();
			holder.nameBackground = holder.product_name.getBackground();

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		listeners(position);

		renderData(position, holder);

		return convertView;

	}


	private void renderData(int position, ViewHolder holder)
	{
		// A position at or past the end of the list skips binding and leaves the row's previous
		// content.
		if (objects.size() > position)
		{
			HashMap<String, String> map;

			map = (HashMap<String, String>) getItem(position);

			// The gallery placeholder shows until the image loads.
			Picasso.with(MainActivity.context).load(map.get("product_image")).placeholder(android.R.drawable.ic_menu_gallery).into(holder.iv_item);

			holder.product_name.setText(map.get("product_name"));
			holder.product_cost.setText(map.get("product_cost") + " points.");
			holder.product_type.setText(map.get("type_of_gift"));

			// Restoring the saved colours on each bind means only the check below decides the
			// highlight; without it a recycled highlighted row would stay coloured for an
			// affordable item.
			holder.product_name.setTextColor(holder.nameColors);
			holder.product_cost.setTextColor(holder.costColors);
			holder.product_type.setTextColor(holder.typeColors);
			holder.product_name.setBackgroundDrawable(holder.nameBackground);

			// Items costing more than the user's points are highlighted
			if (PreferenceConfigration.getPreference("total_points") != null && !PreferenceConfigration.getPreference("total_points").isEmpty())
			{
				try
				{

					// Both values must be integer strings; anything else throws, is caught below,
					// and leaves the default colours. With 100 points and a cost of 250, the
					// row is highlighted.
					if (Integer.parseInt(PreferenceConfigration.getPreference("total_points")) < Integer.parseInt(map.get("product_cost")))
					{
						holder.product_name.setTextColor(MainActivity.context.getResources().getColor(R.color.colorPrimary));
						holder.product_cost.setTextColor(MainActivity.context.getResources().getColor(R.color.colorPrimary));
						holder.product_type.setTextColor(MainActivity.context.getResources().getColor(R.color.colorPrimary));
						holder.product_name.setBackgroundColor(MainActivity.context.getResources().getColor(R.color.white));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
	}


	private void listeners(final int position)
	{

	}


	/**
	 * Caches the row's four views together with the original colours and background read from the
	 * layout.
	 */
	public static class ViewHolder
	{


		public TextView product_name;
		public TextView product_cost;
		public TextView product_type;
		public ImageView iv_item;
		public ColorStateList nameColors;
		public ColorStateList costColors;
		public ColorStateList typeColors;
		public Drawable nameBackground;
	}
}
