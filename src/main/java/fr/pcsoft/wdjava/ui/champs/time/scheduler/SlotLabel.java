/*
 * Holds what is shown for one planning resource: a title, an optional subtitle, an optional icon
 * and an optional style. The text constructor splits its argument into title and subtitle, or
 * keeps it whole as the title when it cannot be split. getLabel prefers the subtitle over the
 * title. clear drops every value and releases the style it holds.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.text.TextUtils2;

public final class SlotLabel {
    TimeRange[] styles = null;
    private Style style = null;
    private String title;
    private String subtitle;
    private Drawable icon;

    public final Drawable getIcon() {
        return this.icon;
    }

    public void clear() {
        this.title = null;
        this.subtitle = null;
        this.icon = null;
        if (this.style != null) {
            this.style.release();
            this.style = null;
        }
    }

    public final String getLabel() {
        return this.subtitle != null ? this.subtitle : getTitle();
    }

    public final String getTitle() {
        return this.title;
    }

    public SlotLabel(String str, String str2) {
        this(str);
        this.icon = DrawableLoader.load(str2);
    }

    public SlotLabel(String str) {
        String[] split = TextUtils2.split(str);
        if (split != null) {
            this.title = split[0];
            // When split returns an array, it is read at indexes 0 and 1.
            this.subtitle = split[1];
            return;
        }
        this.title = str;
    }

    public final void setStyle(Style styleSet) {
        this.style = styleSet;
    }

    public final Style getStyle() {
        return this.style;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    // The names the planning uses: the resource's name (its value) and the text shown for it
    public final String getValue() {
        return getTitle();
    }

    public final String getText() {
        return getLabel();
    }
}
