/*
 * A Bluetooth server connection. The listening socket opens at construction, and the first read,
 * write or skip blocks in accept until a device connects. That device's streams are then attached
 * to the base Connection, and every later exchange goes to that device. ensureClient is
 * synchronized so that two concurrent first calls accept only one device.
 */
package fr.pcsoft.wdjava.net2;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;

import java.io.IOException;

/**
 * A Bluetooth server connection (SocketCréeBluetooth): it listens under a service name and UUID; its first exchange
 * waits for a device to connect, then talks with that device.
 */
public class ServiceKey extends Connection
{
	private final BluetoothServerSocket server;
	/**
	 * This stays null until the first exchange. It is never reset afterwards.
	 */
	private BluetoothSocket client = null;

	public ServiceKey(String nomService, String uuid) throws IOException, BluetoothException
	{
		server = BluetoothManager2.getInstance().listen(uuid, nomService);
	}

	private synchronized void ensureClient() throws IOException
	{
		if (client == null)
		{
			client = server.accept();
			attach(client.getInputStream(), client.getOutputStream());
		}
	}

	@Override
	public synchronized void write(byte[] data) throws IOException
	{
		ensureClient();
		super.write(data);
	}

	@Override
	public byte[] read(int timeout, int size) throws IOException
	{
		ensureClient();
		return super.read(timeout, size);
	}

	@Override
	public boolean skip(int nbBytes) throws IOException
	{
		ensureClient();
		return super.skip(nbBytes);
	}

	@Override
	public boolean isReady() throws IOException
	{
		// With no device yet, this reports not ready instead of blocking in accept.
		return client != null && super.isReady();
	}

	@Override
	public String getTextInfo()
	{
		// Empty until a device has connected.
		return client != null ? client.getRemoteDevice().getAddress() : "";
	}

	@Override
	public void disconnect() throws IOException
	{
		// The accepted device socket is closed first, then listening stops.
		if (client != null)
		{
			client.close();
		}
		server.close();
	}
}
