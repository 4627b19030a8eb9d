/*
 * Makes ProductId properties, empty or from a content line's value and parameters.
 */
package fr.pcsoft.wdjava.agenda;

final class ProductIdFactory implements PropertyFactory<WDICalendar.ProductId>
{
	@Override
	public WDICalendar.ProductId create()
	{
		return new WDICalendar.ProductId();
	}

	@Override
	public WDICalendar.ProductId create(String value, ParameterSet params)
	{
		return new WDICalendar.ProductId(value, params);
	}
}
