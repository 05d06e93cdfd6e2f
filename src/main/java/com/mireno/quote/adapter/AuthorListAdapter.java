/*
 * Supplies rows for an author list: each row shows a Category title and, when the constructor flag
 * asks for it, that author's total quote count written with the digits from convertDigits. getView
 * inflates a row only when the list passes no recycled view, keeps its two TextViews in a holder
 * stored as the row's tag, and reuses that holder for recycled rows. The adapter keeps the
 * caller's list reference, so getCount, getItem and getView read the list as it is at each call.
 */
package com.mireno.quote.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mireno.quote.R;
import com.mireno.quote.model.Category;

import java.util.List;

public class AuthorListAdapter extends ArrayAdapter {
	private List<Category> authors;
	private Activity activity;
	boolean showCount = false;

	/**
	 * Caches the row's two TextViews so recycled rows skip findViewById.
	 */
	private static class AuthorViewHolder {
		TextView titleView;
		TextView countView;
	}

	public AuthorListAdapter(Activity a, List<Category> authors,
			boolean showTotalQuotes) {

		super(a, R.layout.row_layout_with_icon_title, authors);
		this.authors = authors;
		this.activity = a;
		this.showCount = showTotalQuotes;
	}

	public Category getAuthor(int pos) {
		return authors.get(pos);
	}

	/**
	 * Replaces each ASCII digit with the entry at the same offset in banglaDigits and copies every
	 * other character unchanged, e.g. "120" gives three mapped characters.
	 */
	public String convertDigits(String input) {

		char[] banglaDigits = new char[] { '০', '১', '২', '৩', '৪', '৫', '৬',
				'৭', '৮', '৯' };

		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			if (Character.isDigit(input.charAt(i)))
				strBuilder.append(banglaDigits[input.charAt(i) - '0']);
			else
				strBuilder.append(input.charAt(i));
		}

		return strBuilder.toString();
	}

	@Override
	public int getCount() {
		return authors.size();
	}

	@Override
	public Object getItem(int position) {
		return getAuthor(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow list position, not the author's database id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AuthorViewHolder holder;

		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.row_layout_with_icon_title,
					parent, false);

			holder = new AuthorViewHolder();
			holder.titleView = view.findViewById(R.id.tvTitle);
			holder.countView = view.findViewById(R.id.tvQuoteCount);
			view.setTag(holder);
		} else {
			holder = (AuthorViewHolder) view.getTag();
		}

		holder.titleView.setText(authors.get(position).getTitle());
		// The count is converted even when it will be hidden, e.g. 25 becomes two mapped digit
		// characters.
		String countV = convertDigits(String.valueOf(authors.get(position)
				.getTotalQuotes()));
		holder.countView.setText(countV);
		// INVISIBLE hides the count but keeps its space in the row, so titles line up whether or
		// not counts are shown.
		if (showCount) {
			holder.countView.setVisibility(View.VISIBLE);
		} else {
			holder.countView.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
