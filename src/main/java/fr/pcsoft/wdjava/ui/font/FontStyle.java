package fr.pcsoft.wdjava.ui.font;

import android.widget.TextView;

/**
 * A font that a style holds and applies to a text view.
 */
public interface FontStyle
{
	void applyToTextView(TextView textView);
}
