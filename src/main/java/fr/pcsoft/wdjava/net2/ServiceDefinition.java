package fr.pcsoft.wdjava.net2;

import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;

import java.io.IOException;

/**
 * A Bluetooth client connection (SocketConnecteBluetooth): an RFCOMM socket to the service of that UUID on the device
 * of that address, connected when it is made.
 */
public class ServiceDefinition extends Connection
{
	private final BluetoothSocket bluetoothSocket;

	/**
	 * @param timeout the delay of the connection (ms): the device's answer is waited for by the system
	 */
	public ServiceDefinition(String uuid, String adresse, int timeout) throws IOException, BluetoothException
	{
		bluetoothSocket = BluetoothManager2.getInstance().connect(adresse, uuid);
		attach(bluetoothSocket.getInputStream(), bluetoothSocket.getOutputStream());
	}

	@Override
	public String getTextInfo()
	{
		return bluetoothSocket.getRemoteDevice().getAddress();
	}

	@Override
	public void disconnect() throws IOException
	{
		bluetoothSocket.close();
	}
}
