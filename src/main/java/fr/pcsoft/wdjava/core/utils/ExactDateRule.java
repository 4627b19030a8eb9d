package fr.pcsoft.wdjava.core.utils;

/** A holiday given by its full date (YYYYMMDD). */
final class ExactDateRule extends KeyedMatcher
{
	ExactDateRule(String date)
	{
		super(date);
	}

	@Override
	public boolean accepts(PackedDate date)
	{
		return value.equals(date.toSortableString());
	}
}
