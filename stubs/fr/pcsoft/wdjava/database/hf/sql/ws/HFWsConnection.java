/*
 * Stands in for the runtime's client of the SQL web service (a database server reached through a WSDL, whose
 * protocol nothing here describes and which can't be had): it keeps what the connection was given and answers that
 * the service can't be reached, so sqlConnecteWS returns 0.
 */
package fr.pcsoft.wdjava.database.hf.sql.ws;

public class HFWsConnection
{
	private final String login;
	private final String base;
	private int connectionId = 0;

	public HFWsConnection(String login, String password, String base, String param1, String param2, String param3, String param4)
	{
		this.login = login;
		this.base = base;
	}

	/** The number that the SQL functions give this connection. */
	public void setConnectionId(int connectionId)
	{
		this.connectionId = connectionId;
	}

	public int getConnectionId()
	{
		return connectionId;
	}

	/** The service at that WSDL can't be reached from here. */
	public boolean connect(String wsdl)
	{
		return false;
	}
}
