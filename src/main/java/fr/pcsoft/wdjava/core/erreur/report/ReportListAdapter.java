/*
 * Renders report rows in a list, where each row is a header, a title and value detail, or a
 * screenshot. getView inflates a layout for each row's kind and resolves layout and view ids by
 * name through FontLoader, using names from the decoded string table. The backing list is the one
 * given to the ArrayAdapter superclass, so the adapter reads the same items the superclass counts.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.resources.FontLoader;

import java.util.ArrayList;

final class ReportListAdapter extends ArrayAdapter<ReportItem>
{
	private LayoutInflater inflater;
	/**
	 * The same list instance passed to super, which getView reads directly by position.
	 */
	private ArrayList<ReportItem> items;

	public ReportListAdapter(Context context, ArrayList<ReportItem> arrayList)
	{
		super(context, 0, arrayList);
		this.items = arrayList;
		// The system service name comes from the string table, and the result is cast to
		// LayoutInflater.
		this.inflater = (LayoutInflater) context.getSystemService(strings[7]);
	}

	/**
	 * Inflates a new view on each call and ignores any convertView offered for reuse; a null item
	 * returns convertView as received, which may be null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ReportItem reportItem = this.items.get(position);
		if (reportItem != null)
		{
			// Header rows have click and long-click handling cleared so they do not respond like
			// entries.
			if (reportItem.isHeader())
			{
				ReportHeader currentReportHeader = (ReportHeader) reportItem;
				convertView = this.inflater.inflate(FontLoader.getLayoutId(strings[2]), null);
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.setLongClickable(false);
				TextView textView = (TextView) convertView.findViewById(FontLoader.getViewId(strings[0]));
				textView.setText(currentReportHeader.getText());
			}
			else if (reportItem instanceof ReportDetailItem)
			{
				ReportDetailItem currentReportDetailItem = (ReportDetailItem) reportItem;
				convertView = this.inflater.inflate(FontLoader.getLayoutId(strings[5]), null);
				TextView textTitle = (TextView) convertView.findViewById(FontLoader.getViewId(strings[4]));
				TextView textValue = (TextView) convertView.findViewById(FontLoader.getViewId(strings[6]));
				// Missing title or value views are tolerated here, while the header and screenshot
				// views are used without such checks.
				if (textTitle != null)
				{
					textTitle.setText(currentReportDetailItem.getTitle());
				}
				if (textValue != null)
				{
					textValue.setText(currentReportDetailItem.getValue());
				}
			}
			else
			{
				// Any item that is neither a header nor a detail is taken to be a screenshot; any
				// other ReportItem type would fail this cast with a ClassCastException.
				ReportScreenshotItem currentReportScreenshotItem = (ReportScreenshotItem) reportItem;
				convertView = this.inflater.inflate(FontLoader.getLayoutId(strings[3]), null);
				ImageView imageView = (ImageView) convertView.findViewById(FontLoader.getViewId(strings[1]));
				// Drawable.createFromPath returns null when the file cannot be read or decoded,
				// which leaves the image empty.
				imageView.setImageDrawable(Drawable.createFromPath(currentReportScreenshotItem.getPath()));
			}
		}
		return convertView;
	}

	private static final String[] strings = new String[] {
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
	};

	/**
	 * Only a one-character entry is XORed with 85 here before decode; longer entries pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String s)
	{
		char[] chs = s.toCharArray();
		if (chs.length == 1)
		{
			chs[0] ^= 85;
		}

		return chs;
	}

	// XOR-decodes a string table entry with a five-value repeating key.
	private static String decode(char[] chs)
	{
		int length = chs.length;

		// Rewrites the caller's array in place, and intern returns the shared instance for equal
		// strings.
		for (int i = 0; length > i; ++i)
		{
			byte key;
			switch (i % 5)
			{
				case 0 :
					key = 119;
					break;
				case 1 :
					key = 24;
					break;
				case 2 :
					key = 126;
					break;
				case 3 :
					key = 72;
					break;
				default :
					key = 85;
			}

			chs[i] = (char) (chs[i] ^ key);
		}

		return new String(chs).intern();
	}
}
