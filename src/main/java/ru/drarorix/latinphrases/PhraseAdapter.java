package ru.drarorix.latinphrases;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows Phrase_Item rows with the Latin and Russian text in two TextViews, reusing row views
 * through ViewHolder.
 */
public class PhraseAdapter extends ArrayAdapter<Object> {

	Context mContext;
	int layoutResourceId;
	Phrase_Item data[] = null;
	LayoutInflater layoutInflater;

	/* The ViewHolder used to buffer the TextViews */
	public class ViewHolder {
		TextView tvPhrasePos1, tvPhrasePos2;
	}

	// Constructor to initialize all the fields
	public PhraseAdapter(Context MainContext, int layoutResourceId,
			Phrase_Item[] data) {
		super(MainContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = MainContext;
		this.data = data;
		layoutInflater = LayoutInflater.from(MainContext);
	}

	// Called when rendering the list
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new row is tagged with its holder, so recycled rows skip findViewById.
		if (convertView == null) {

			// Inflate a view from a layout template defined in XML
			convertView = layoutInflater.inflate(layoutResourceId, parent,
					false);

			// Hold the TextViews in the ViewHolder and tag the Layout
			holder = new ViewHolder();
			holder.tvPhrasePos1 = (TextView) convertView
					.findViewById(R.id.tvPhrasePos1);
			holder.tvPhrasePos2 = (TextView) convertView
					.findViewById(R.id.tvPhrasePos2);

			convertView.setTag(holder);
		} else {
			// Retrieve the View holder
			holder = (ViewHolder) convertView.getTag();
		}

		// Fill the views with the current phrase
		holder.tvPhrasePos1.setText(data[position].item_latin_text);
		holder.tvPhrasePos2.setText(data[position].item_rus_text);

		// The font is loaded from assets on every bind. The file must exist there or building a
		// row fails.
		holder.tvPhrasePos1.setTypeface(Typeface.createFromAsset(
				mContext.getAssets(), "fonts/roman_style.ttf"));
		holder.tvPhrasePos2.setTypeface(Typeface.createFromAsset(
				mContext.getAssets(), "fonts/roman_style.ttf"));

		return convertView;
	}

}
