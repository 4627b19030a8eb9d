/*
 * Stands in for the HTTP part of the runtime's native library (module 10 of fr.pcsoft.wdjava.jni.WDJNIHelper), which
 * cannot be had: requests and their result (address, body, headers), HTTP forms (parameters and files, sent URL-encoded
 * or as multipart), timeout, proxy, progress and destination file, done in Java on HttpURLConnection. The request and
 * response objects, cookies and per-request options are not served.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class NativeHttp
{
	private NativeHttp()
	{
	}

	private static final class Form
	{
		final Map<String, byte[]> params = new LinkedHashMap<String, byte[]>();
		final Map<String, String[]> files = new LinkedHashMap<String, String[]>();
	}

	/**
	 * All settings and the last result are shared statics, one set for the whole process. A
	 * timeout, proxy or progress set once stays for every later request, and only the destination
	 * file is cleared after a successful one.
	 */
	private static final Map<String, Form> forms = new HashMap<String, Form>();
	private static String url = "";
	private static byte[] body = null;
	private static String headers = "";
	private static int timeout = 20000;
	private static Proxy proxy = null;
	private static String proxyAuthorization = null;
	private static Object progress = null;
	private static int progressStep = 10000;
	private static String destination = null;

	/** The result of the last request: 1 its final address, 2 its body, 3 its headers. */
	static synchronized String resultString(int info)
	{
		// Any info other than 1 and 3 gives the body; no other kind of result is kept here.
		return info == 1 ? url : info == 3 ? headers : body != null ? new String(body, StandardCharsets.UTF_8) : "";
	}

	static synchronized byte[] resultBytes(int info)
	{
		return info != 2 ? resultString(info).getBytes(StandardCharsets.UTF_8) : body != null ? body : new byte[0];
	}

	static synchronized void setTimeout(int ms)
	{
		timeout = Math.max(10, ms);
	}

	static synchronized void setProxy(String host, int port, String user, String password)
	{
		proxy = host == null || host.isEmpty() ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
		proxyAuthorization = proxy != null && user != null && !user.isEmpty() ? basic(user, password) : null;
	}

	/** A gauge (WDJaugeJNI) or a procedure (WDCallback) told of the progress every step bytes; null: none. */
	static synchronized void setProgress(Object gaugeOrProcedure, int step)
	{
		progress = gaugeOrProcedure;
		progressStep = Math.max(10, step);
	}

	/** The file that the next response's body goes to, instead of memory. */
	static synchronized void setDestination(String path)
	{
		destination = path == null || path.isEmpty() ? null : path;
	}

	/** Sends a request: a GET, or a POST of the data when there are some. */
	static synchronized boolean request(String address, String agent, String extraHeaders, byte[] data, String contentType,
		String user, String password) throws WDJNIException
	{
		boolean post = data != null && data.length > 0;
		return send(address, post ? "POST" : "GET", agent, extraHeaders, post ? data : null,
			contentType == null || contentType.isEmpty() ? "application/x-www-form-urlencoded" : contentType, user, password);
	}

	private static boolean send(String address, String method, String agent, String extraHeaders, byte[] data,
		String contentType, String user, String password) throws WDJNIException
	{
		if (address == null || address.isEmpty())
		{
			throw new WDJNIException("Adresse HTTP vide.");
		}
		if (!address.contains("://"))
		{
			address = "http://" + address;
		}
		HttpURLConnection con = null;
		try
		{
			URL target = new URL(address);
			con = (HttpURLConnection) (proxy != null ? target.openConnection(proxy) : target.openConnection());
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setRequestMethod(method);
			if (agent != null && !agent.isEmpty())
			{
				con.setRequestProperty("User-Agent", agent);
			}
			if (proxyAuthorization != null)
			{
				con.setRequestProperty("Proxy-Authorization", proxyAuthorization);
			}
			if (user != null && !user.isEmpty())
			{
				con.setRequestProperty("Authorization", basic(user, password));
			}
			if (extraHeaders != null)
			{
				for (String line : extraHeaders.split("\r\n|\n|\r"))
				{
					int sep = line.indexOf(':');
					if (sep > 0)
					{
						con.addRequestProperty(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
					}
				}
			}
			if (data != null)
			{
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", contentType);
				try (OutputStream out = con.getOutputStream())
				{
					out.write(data);
				}
			}
			int status = con.getResponseCode();
			StringBuilder raw = new StringBuilder();
			for (Map.Entry<String, List<String>> header : con.getHeaderFields().entrySet())
			{
				for (String value : header.getValue())
				{
					if (header.getKey() == null)
					{
						raw.insert(0, value + (raw.length() > 0 ? "\r\n" : ""));
					}
					else
					{
						raw.append(raw.length() > 0 ? "\r\n" : "").append(header.getKey()).append(": ").append(value);
					}
				}
			}
			headers = raw.toString();
			url = con.getURL().toString();
			// A status of 400 or more still returns true, with the error page as the body; only an
			// I/O failure raises WDJNIException.
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			OutputStream out = destination != null ? new FileOutputStream(new File(destination)) : new ByteArrayOutputStream();
			try
			{
				if (in != null)
				{
					copy(in, out, con.getContentLength());
				}
			}
			finally
			{
				out.close();
				if (in != null) in.close();
			}
			body = out instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) out).toByteArray() : new byte[0];
			destination = null;
			return true;
		}
		catch (IOException e)
		{
			throw new WDJNIException(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		finally
		{
			if (con != null)
			{
				con.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, int total) throws IOException
	{
		byte[] buffer = new byte[progress != null ? progressStep : 8192];
		int done = 0;
		for (int n; (n = in.read(buffer)) != -1; )
		{
			out.write(buffer, 0, n);
			done += n;
			if (progress instanceof WDJaugeJNI)
			{
				((WDJaugeJNI) progress).progression(done, Math.max(total, done));
			}
			else if (progress instanceof WDCallback)
			{
				WDCallback callback = (WDCallback) progress;
				WDObjet[] args = new WDObjet[Math.min(2, callback.getParameterCount())];
				if (args.length > 0) args[0] = WDCallback.createIntObjet(Math.max(total, done));
				if (args.length > 1) args[1] = WDCallback.createIntObjet(done);
				callback.execute(args);
			}
		}
	}

	private static String basic(String user, String password)
	{
		String identity = user + ":" + (password != null ? password : "");
		return "Basic " + Base64.getEncoder().encodeToString(identity.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- forms

	private static Form form(String name) throws WDJNIException
	{
		Form f = forms.get(name.toLowerCase());
		if (f == null)
		{
			throw new WDJNIException("Le formulaire <" + name + "> n'existe pas.");
		}
		return f;
	}

	static synchronized void createForm(String name)
	{
		forms.put(name.toLowerCase(), new Form());
	}

	static synchronized void releaseForm(String name)
	{
		forms.remove(name.toLowerCase());
	}

	static synchronized void resetForm(String name) throws WDJNIException
	{
		Form f = form(name);
		f.params.clear();
		f.files.clear();
	}

	static synchronized void addFormParam(String name, String param, byte[] value) throws WDJNIException
	{
		form(name).params.put(param, value);
	}

	static synchronized void addFormFile(String name, String param, String path, String sentName) throws WDJNIException
	{
		form(name).files.put(param, new String[] {path, sentName == null || sentName.isEmpty() ? new File(path).getName() : sentName});
	}

	/** Sends the form with the method (1 GET, 3 PUT, 4 DELETE, else POST): files as multipart, else URL-encoded. */
	static synchronized boolean submitForm(String name, String address, int method, String agent, String extraHeaders,
		String mimeType, String user, String password) throws WDJNIException
	{
		Form f = form(name);
		// Method numbers other than 1, 3 and 4 all give POST, and only PUT and POST carry a body.
		// GET and DELETE put the parameters in the query and send no file.
		String verb = method == 1 ? "GET" : method == 3 ? "PUT" : method == 4 ? "DELETE" : "POST";
		boolean withBody = method != 1 && method != 4;
		try
		{
			if (withBody && !f.files.isEmpty())
			{
				String boundary = UUID.randomUUID().toString();
				ByteArrayOutputStream multipart = new ByteArrayOutputStream();
				for (Map.Entry<String, byte[]> p : f.params.entrySet())
				{
					part(multipart, boundary, "name=\"" + p.getKey() + "\"", null, p.getValue());
				}
				for (Map.Entry<String, String[]> file : f.files.entrySet())
				{
					String type = java.net.URLConnection.guessContentTypeFromName(file.getValue()[1]);
					part(multipart, boundary, "name=\"" + file.getKey() + "\"; filename=\"" + file.getValue()[1] + "\"",
						type != null ? type : "application/octet-stream", Files.readAllBytes(new File(file.getValue()[0]).toPath()));
				}
				multipart.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
				return send(address, verb, agent, extraHeaders, multipart.toByteArray(), "multipart/form-data; boundary=" + boundary, user, password);
			}
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, byte[]> p : f.params.entrySet())
			{
				query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(new String(p.getValue(), StandardCharsets.ISO_8859_1), "ISO-8859-1"));
			}
			if (!withBody)
			{
				String target = query.length() == 0 ? address : address + (address.contains("?") ? "&" : "?") + query;
				return send(target, verb, agent, extraHeaders, null, null, user, password);
			}
			return send(address, verb, agent, extraHeaders, query.toString().getBytes(StandardCharsets.UTF_8),
				mimeType == null || mimeType.isEmpty() ? "application/x-www-form-urlencoded" : mimeType, user, password);
		}
		catch (IOException e)
		{
			throw new WDJNIException(e.getMessage());
		}
	}

	private static void part(ByteArrayOutputStream out, String boundary, String disposition, String type, byte[] content) throws IOException
	{
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n"
			+ (type != null ? "Content-Type: " + type + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(content);
		out.write("\r\n".getBytes(StandardCharsets.UTF_8));
	}

	static WDJNIException notServed()
	{
		return new WDJNIException("Les requêtes et réponses HTTP, les cookies et les options de requête ne sont pas servis ici.");
	}
}
