package fr.pcsoft.wdjava.ui.font;

import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.ui.style.Style;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A font that sets some of its attributes and takes the others from the styles it inherits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class DynamicFontTest
{
	/** A font that sets its name and size only is bold when its parent style's font is. */
	@Test
	public void laPoliceHeriteDuGrasDuStyleParent()
	{
		final Style parent = new Style();
		parent.setProperty(4, FontFactory.createFont("", 0, 1, 2));
		Style style = new Style()
		{
			@Override
			public Style getParentStyle()
			{
				return parent;
			}
		};
		DynamicFont police = (DynamicFont) FontFactory.createFont("Roboto", 12, 0, 1 | 32);
		assertTrue(police.resolve(style).isBold());
	}
}
