package fr.pcsoft.wdjava.agenda;

/**
 * A person of an event (organiser, attendee): a name and an address.
 */
final class PropertyContainer
{
	final String name;
	final String address;

	PropertyContainer(String name, String address)
	{
		this.name = name != null ? name : "";
		this.address = address != null ? address : "";
	}

	@Override
	public String toString()
	{
		return name.length() == 0 ? address : address.length() == 0 ? name : name + " <" + address + ">";
	}
}
