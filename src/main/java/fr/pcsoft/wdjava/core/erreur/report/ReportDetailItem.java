/*
 * Immutable title and value pair shown as a non-header row in the report list; the getters return
 * the public final fields unchanged.
 */
package fr.pcsoft.wdjava.core.erreur.report;

public final class ReportDetailItem implements ReportItem
{
	public final String value;
	public final String title;

	public ReportDetailItem(String title, String value)
	{
		this.title = title;
		this.value = value;
	}

	public final String getValue()
	{
		return this.value;
	}

	public final String getTitle()
	{
		return this.title;
	}

	@Override
    public final boolean isHeader()
	{
		return false;
	}
}
