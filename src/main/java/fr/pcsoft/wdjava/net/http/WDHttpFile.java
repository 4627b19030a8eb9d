package fr.pcsoft.wdjava.net.http;

import java.io.File;

/** Un fichier d'un formulaire HTTP : le fichier local et le nom sous lequel il est envoyé. */
class WDHttpFile
{
	final File file;
	final String sentName;

	WDHttpFile(File file, String sentName)
	{
		this.file = file;
		this.sentName = sentName == null || sentName.isEmpty() ? file.getName() : sentName;
	}
}
