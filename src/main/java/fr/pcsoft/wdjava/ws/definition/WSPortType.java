/*
 * Collects a port's operations in the order they are added, tied to the definitions they belong
 * to.
 */
package fr.pcsoft.wdjava.ws.definition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The operations a service's port offers.
 */
public class WSPortType
{
	private final WSDefinition definition;
	private final List<WSOperation> operations = new ArrayList<WSOperation>();

	public WSPortType(WSDefinition definition)
	{
		this.definition = definition;
	}

	public WSDefinition getDefinition()
	{
		return definition;
	}

	public void addOperation(WSOperation operation)
	{
		operations.add(operation);
	}

	/**
	 * The iterator runs over the port's own list, so calling its remove drops the operation from
	 * the port.
	 */
	public Iterator<WSOperation> getOperations()
	{
		return operations.iterator();
	}
}
