package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * Corps "multipart" d'un formulaire HTTP qui envoie des fichiers : une partie par paramètre (texte ou binaire) et par
 * fichier, séparées par la frontière. Les éléments du format sont ceux de HttpConstants ; chaque en-tête de partie est
 * un NameValuePair : FIRST_VALUE le type du corps avant la frontière, SECOND_VALUE la fin de ligne, THIRD_VALUE les tirets
 * de la frontière, FOURTH_VALUE et FIFTH_VALUE le nom de la partie et celui de son fichier.
 */
class HttpRequestCore extends AbstractHttpEntity
{
	private final List<WritableContent> parts = new ArrayList<WritableContent>();
	private final List<String> names = new ArrayList<String>();
	private final String boundary = StringUtils.randomString(24);

	HttpRequestCore()
	{
		setContentType(HttpConstants.FIRST_VALUE + boundary);
	}

	final void addParam(String name, WDObjet value) throws IOException
	{
		names.add(name);
		parts.add(value.isMemoBinaire() ? new ByteArrayContent(this, value.getDonneeBinaire(), name)
			: new StringContent(value.getString(), HttpConstants.CHARSET));
	}

	final void addFile(String name, WDHttpFile file) throws IOException
	{
		names.add(name);
		parts.add(new FileContent(this, file.file, file.sentName, fr.pcsoft.wdjava.file.MimeTypeResolver.getMimeTypeFromExtension(
			fr.pcsoft.wdjava.file.RuptureLiaison.extractPart(file.file.getName(), 8)), null));
	}

	private void writeLine(OutputStream out, String line) throws IOException
	{
		out.write((line + HttpConstants.SECOND_VALUE).getBytes(HttpConstants.CHARSET));
	}

	@Override
	public void writeTo(OutputStream out) throws IOException
	{
		for (int i = 0; i < parts.size(); i++)
		{
			WritableContent part = parts.get(i);
			writeLine(out, HttpConstants.THIRD_VALUE + boundary);
			String disposition = HttpConstants.FOURTH_VALUE + names.get(i) + (part.getName() != null ? HttpConstants.FIFTH_VALUE + part.getName() : "");
			writeLine(out, disposition);
			writeLine(out, new NameValuePair(org.apache.http.protocol.HTTP.CONTENT_TYPE, part.getMimeType()).toString());
			writeLine(out, "");
			part.writeTo(out);
			writeLine(out, "");
		}
		writeLine(out, HttpConstants.THIRD_VALUE + boundary + HttpConstants.THIRD_VALUE);
		out.flush();
	}

	@Override
	public long getContentLength()
	{
		return -1;
	}

	@Override
	public InputStream getContent() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new java.io.ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

	@Override
	public boolean isStreaming()
	{
		return false;
	}
}
