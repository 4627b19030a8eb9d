/*
 * Opens a socket to the given server and port on its own thread, handing the socket back through
 * the first slot of a shared array.
 */
package fr.pcsoft.wdjava.ftp;

import java.io.IOException;
import java.net.Socket;

class ConnectThread extends Thread {
	final FtpClient owner;
	final Socket[] socketHolder;
	final String server;
	final int port;
	ConnectThread(FtpClient owner, Socket[] socketHolder, String server, int port){
		super();
		this.owner=owner;
		this.socketHolder=socketHolder;
		this.server=server;
		this.port=port;
	}
	@Override
	public void run() {
		try{
			// On IOException the slot keeps its earlier value, so a failed connect shows only as a
			// missing socket.
			socketHolder[0]=new Socket(server, port);
		}
		catch (IOException e)
		{
			//Ignore
		}
	}
}
