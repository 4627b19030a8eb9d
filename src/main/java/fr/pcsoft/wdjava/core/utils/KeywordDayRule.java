package fr.pcsoft.wdjava.core.utils;

/** A holiday given by a keyword: a day computed from Easter (a row of HolidayRules' table). */
final class KeywordDayRule extends KeyedMatcher
{
	private final int row;

	KeywordDayRule(String keyword, int row)
	{
		super(keyword);
		this.row = row;
	}

	@Override
	public boolean accepts(PackedDate date)
	{
		HolidayRules.prepareYear(date.getYear());
		short[][] table = HolidayRules.getTable();
		return table != null && table[row][0] == date.getMonth() && table[row][1] == date.getDay();
	}
}
