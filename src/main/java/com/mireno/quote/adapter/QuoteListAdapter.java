/*
 * Builds quote rows that carry copy, favorite and share buttons. getView inflates a row and
 * attaches the three click listeners only when no recycled view is given, and on every call
 * re-tags each button with the quote at the current position. The listeners read their Quote from
 * the clicked view's tag, so a recycled row acts on the quote it now shows. Copy and share send
 * the same body, the quote text followed by the author name in bold markup. Favorite flips the
 * quote's flag in memory, writes it through QuoteDatabaseHelper and swaps the icon on the spot.
 */
package com.mireno.quote.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mireno.quote.R;
import com.mireno.quote.database.QuoteDatabaseHelper;
import com.mireno.quote.model.Quote;

import java.util.List;

public class QuoteListAdapter extends ArrayAdapter {
	private List<Quote> quotes;
	private Activity activity;

	/**
	 * Holds a row's views so recycled rows can be rebound without looking them up again.
	 */
	private static class QuoteViewHolder {
		TextView serialView;
		TextView textView;
		TextView authorView;
		LinearLayout copyButton;
		LinearLayout favoriteButton;
		LinearLayout shareButton;
		ImageView favoriteIcon;
	}

	public QuoteListAdapter(Activity a, List<Quote> quotes) {
		super(a, R.layout.row_layout_with_btn, quotes);

		this.quotes = quotes;
		this.activity = a;
	}

	/**
	 * Wraps a plain-text ACTION_SEND in a chooser, so the user picks the receiving app on each
	 * share.
	 */
	private void shareText(String subject, String body) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}

	/**
	 * The clip is plain text, so the markup tags in body are copied as literal characters.
	 */
	private void copyToClipboard(String body) {
		ClipboardManager clipboard = (ClipboardManager) this.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("Copied Text", body);
		clipboard.setPrimaryClip(clip);
	}

	public Quote getQuote(int pos) {
		return quotes.get(pos);
	}

	/**
	 * Same digit mapping as the author adapter: each ASCII digit becomes the entry at the same
	 * offset in banglaDigits.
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
		return quotes.size();
	}

	@Override
	public Object getItem(int position) {
		return getQuote(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		QuoteViewHolder holder;

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.row_layout_with_btn, parent,
					false);

			holder = new QuoteViewHolder();
			holder.serialView = convertView
					.findViewById(R.id.tvQuoteSerial);
			holder.textView = convertView
					.findViewById(R.id.tvQuoteText);
			holder.authorView = convertView
					.findViewById(R.id.tvAuthorName);

			holder.copyButton = convertView
					.findViewById(R.id.llBtnCopy);
			holder.favoriteButton = convertView
					.findViewById(R.id.llBtnFavorite);
			holder.shareButton = convertView
					.findViewById(R.id.llBtnSend);
			holder.favoriteIcon = convertView
					.findViewById(R.id.ivFavorite);

			// Attached once per inflated row; the quote comes from the view's tag at click time,
			// not from position.
			holder.copyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Quote quote = (Quote) v.getTag();
					// For text "A" and author "B" this gives "A<br><b>B</b>".
					String body = quote.getText() + "<br><b>"
							+ quote.getAuthorName() + "</b>";
					copyToClipboard(body);

					Toast toast = Toast.makeText(
							getContext(),
							"\u0995\u09aa\u09bf \u09b9\u09df\u09c7\u099b\u09c7! \u09af\u09c7 \u0995\u09cb\u09a8 \u099c\u09be\u09df\u0997\u09be\u09df \u09aa\u09c7\u09b8\u09cd\u099f \u0995\u09b0\u09c1\u09a8",
							Toast.LENGTH_SHORT);
					toast.show();

				}
			});

			holder.favoriteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout btn = (LinearLayout) v;
					Quote quote = (Quote) btn.getTag();
					// The icon is taken as the button's first child, so the layout must keep the
					// ImageView at index 0 of llBtnFavorite.
					ImageView imageView = (ImageView) btn.getChildAt(0);

					// 1 means favorite; anything else is treated as not favorite and toggles to 1.
					int favorite = quote.getFavorite() == 1 ? 0 : 1;

					// Updating the in-memory quote as well keeps the icon right when getView
					// rebinds this row from the list.
					quote.setFavorite(favorite);

					/* set the data in local database */
					QuoteDatabaseHelper db = new QuoteDatabaseHelper(
							activity.getApplicationContext());
					db.updateFavorite(quote.getId(), favorite);
					db.closeDatabase();

					// The icon inside the clicked button is changed directly, so the new state
					// shows without rebuilding the list.
					Resources resource = activity.getResources();
					if (favorite == 1) {
						imageView.setImageDrawable(resource
								.getDrawable(R.drawable.ic_favorite));
					} else {
						imageView.setImageDrawable(resource
								.getDrawable(R.drawable.ic_favorite_outline));
					}

					// The toast message is chosen by the new state: one text when added, another
					// when removed.
					if (favorite == 1) {

						Toast toast = Toast.makeText(
								getContext(),
								"\u0989\u0995\u09cd\u09a4\u09bf\u099f\u09bf \u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09cd\u09b0\u09bf\u09df \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7",
								Toast.LENGTH_SHORT);
						toast.show();
					} else {

						Toast toast = Toast
								.makeText(
										getContext(),
										"\u0989\u0995\u09cd\u09a4\u09bf\u099f\u09bf \u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09cd\u09b0\u09bf\u09df \u09a4\u09be\u09b2\u09bf\u0995\u09be \u09a5\u09c7\u0995\u09c7 \u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09be \u09b9\u09df\u09c7\u099b\u09c7",
										Toast.LENGTH_SHORT);
						toast.show();
					}

				}
			});

			holder.shareButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Toast toast = Toast
							.makeText(
									getContext(),
									"\u09b6\u09c7\u09df\u09be\u09b0 \u0985\u09aa\u09b6\u09a8 \u0993\u09aa\u09c7\u09a8 \u09b9\u099a\u09cd\u099b\u09c7..",
									Toast.LENGTH_SHORT);
					toast.show();

					Quote quote = (Quote) v.getTag();
					// The app name becomes the share subject; the body is built as in the copy
					// action.
					String subject = activity.getResources().getString(
							R.string.app_name);
					String body = quote.getText() + "<br><b>"
							+ quote.getAuthorName() + "</b>";

					shareText(subject, body);

				}
			});

			// Stores the holder so the else branch can fetch it from a recycled row.
			convertView.setTag(holder);

			// Tags are set in both branches because a recycled row may now show a different quote.
			holder.copyButton.setTag(quotes.get(position));
			holder.favoriteButton.setTag(quotes.get(position));
			holder.shareButton.setTag(quotes.get(position));

		} else {
			holder = (QuoteViewHolder) convertView.getTag();
			holder.copyButton.setTag(quotes.get(position));
			holder.favoriteButton.setTag(quotes.get(position));
			holder.shareButton.setTag(quotes.get(position));
		}

		Quote quote = quotes.get(position);

		// The serial line joins the text_sms string with the quote's serial, which the database
		// helper fills with its 1-based list position.
		String serialV = String.format(
				"%s %s",
				activity.getResources().getString(R.string.text_sms),
				convertDigits(String.format("%s", quote.getSerial())));
		holder.serialView.setText(serialV);
		// The quote text may hold markup, so it is rendered through Html.fromHtml rather than
		// shown raw.
		holder.textView.setText(Html.fromHtml(quote.getText()));

		holder.authorView
				.setText(String.format("- %s", quote.getAuthorName()));

		Resources resource = activity.getResources();
		// Chosen on every bind from the stored flag, since a recycled row may still show the icon
		// of its previous quote.
		if (quote.getFavorite() == 1) {
			holder.favoriteIcon.setImageDrawable(resource
					.getDrawable(R.drawable.ic_favorite));
		} else {
			holder.favoriteIcon.setImageDrawable(resource
					.getDrawable(R.drawable.ic_favorite_outline));
		}

		// Return the completed view to render on screen
		return convertView;
	}
}
