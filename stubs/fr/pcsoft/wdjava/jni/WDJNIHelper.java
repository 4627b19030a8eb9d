/*
 * Stand-in for the runtime's native bridge (fr.pcsoft.wdjava.jni.WDJNIHelper), whose native library cannot be had:
 * only the members the Java code calls, doing their work in Java, except the report engine's, which is not rebuilt
 * (see below).
 */
package fr.pcsoft.wdjava.jni;

public final class WDJNIHelper {

	private static final ThreadLocal<Boolean> accesLocal = new ThreadLocal<Boolean>();

	private WDJNIHelper() {
	}

	/** Whether the current thread's database accesses are local (not shared with the other threads). */
	public static void setLocalAccess(boolean local) {
		accesLocal.set(local);
	}

	/** Loads the native library: there is none to load here. */
	public static void initialize(boolean local) {
	}

	// ---------------------------------------------------------------- objects of the native library, kept in memory
	// An object has properties by index, arrays by field id (WL indices from 1) and named values by field id.

	private static final class ObjetNatif {
		final java.util.Map<Integer, Object> proprietes = new java.util.HashMap<Integer, Object>();
		final java.util.Map<Integer, java.util.List<Object>> tableaux = new java.util.HashMap<Integer, java.util.List<Object>>();
		final java.util.Map<Integer, java.util.Map<String, Object>> nommes = new java.util.HashMap<Integer, java.util.Map<String, Object>>();
	}

	private static final java.util.Map<Long, ObjetNatif> objets = new java.util.concurrent.ConcurrentHashMap<Long, ObjetNatif>();
	private static final java.util.concurrent.atomic.AtomicLong prochainHandle = new java.util.concurrent.atomic.AtomicLong(1);

	/** Makes an object of the given kind; returns its handle. */
	public static long createObject(int genre, int sousGenre) {
		long handle = prochainHandle.getAndIncrement();
		objets.put(handle, new ObjetNatif());
		return handle;
	}

	public static void releaseObject(long handle) {
		objets.remove(handle);
	}

	private static ObjetNatif objet(long handle) throws WDJNIException {
		ObjetNatif o = objets.get(handle);
		if (o == null) {
			throw new WDJNIException("Objet natif inconnu (" + handle + ").");
		}
		return o;
	}

	private static Object propriete(long handle, int indice, Object defaut) throws WDJNIException {
		Object v = objet(handle).proprietes.get(indice);
		return v != null ? v : defaut;
	}

	public static boolean getBooleanProperty(long handle, int indice) throws WDJNIException {
		return (Boolean) propriete(handle, indice, false);
	}

	public static int getIntProperty(long handle, int indice) throws WDJNIException {
		return (Integer) propriete(handle, indice, 0);
	}

	public static String getStringProperty(long handle, int indice) throws WDJNIException {
		return (String) propriete(handle, indice, "");
	}

	public static byte[] getByteArrayProperty(long handle, int indice) throws WDJNIException {
		return (byte[]) propriete(handle, indice, new byte[0]);
	}

	public static void setBooleanProperty(long handle, int indice, boolean valeur) throws WDJNIException {
		objet(handle).proprietes.put(indice, valeur);
	}

	public static void setIntProperty(long handle, int indice, int valeur) throws WDJNIException {
		objet(handle).proprietes.put(indice, valeur);
	}

	public static void setStringProperty(long handle, int indice, String valeur) throws WDJNIException {
		objet(handle).proprietes.put(indice, valeur);
	}

	public static void setByteArrayProperty(long handle, int indice, byte[] valeur) throws WDJNIException {
		objet(handle).proprietes.put(indice, valeur);
	}

	private static java.util.List<Object> tableau(long handle, int champ) throws WDJNIException {
		ObjetNatif o = objet(handle);
		java.util.List<Object> t = o.tableaux.get(champ);
		if (t == null) {
			t = new java.util.ArrayList<Object>();
			o.tableaux.put(champ, t);
		}
		return t;
	}

	private static int ajouter(long handle, int champ, Object valeur) throws WDJNIException {
		java.util.List<Object> t = tableau(handle, champ);
		t.add(valeur);
		return t.size();
	}

	private static void ecrire(long handle, int champ, int indice, Object valeur) throws WDJNIException {
		java.util.List<Object> t = tableau(handle, champ);
		while (t.size() < indice) {
			t.add(null);
		}
		t.set(indice - 1, valeur);
	}

	private static Object lire(long handle, int champ, int indice, Object defaut) throws WDJNIException {
		java.util.List<Object> t = tableau(handle, champ);
		Object v = indice >= 1 && indice <= t.size() ? t.get(indice - 1) : null;
		return v != null ? v : defaut;
	}

	/**
	 * The statique flag is ignored by every array and named-value call in this stub, so a static
	 * and an instance field with the same id share one store.
	 */
	public static int addBoolean(long h, int champ, boolean statique, boolean v) throws WDJNIException { return ajouter(h, champ, v); }
	public static int addInt(long h, int champ, boolean statique, int v) throws WDJNIException { return ajouter(h, champ, v); }
	public static int addLong(long h, int champ, boolean statique, long v) throws WDJNIException { return ajouter(h, champ, v); }
	public static int addDouble(long h, int champ, boolean statique, double v) throws WDJNIException { return ajouter(h, champ, v); }
	public static int addString(long h, int champ, boolean statique, String v) throws WDJNIException { return ajouter(h, champ, v); }
	public static int addBinary(long h, int champ, boolean statique, byte[] v) throws WDJNIException { return ajouter(h, champ, v); }
	public static int addObject(long h, int champ, boolean statique, long objet) throws WDJNIException { return ajouter(h, champ, objet); }
	public static int addObjectDirect(long h, int champ, boolean statique, long objet) throws WDJNIException { return ajouter(h, champ, objet); }

	public static void setBoolean(long h, int champ, boolean statique, int i, boolean v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void setInt(long h, int champ, boolean statique, int i, int v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void setLong(long h, int champ, boolean statique, int i, long v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void setDouble(long h, int champ, boolean statique, int i, double v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void setString(long h, int champ, boolean statique, int i, String v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void setBinary(long h, int champ, boolean statique, int i, byte[] v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void setObject(long h, int champ, boolean statique, int i, long objet) throws WDJNIException { ecrire(h, champ, i, objet); }
	public static void setObjectDirect(long h, int champ, boolean statique, int i, long objet) throws WDJNIException { ecrire(h, champ, i, objet); }

	public static void clearArray(long h, int champ, boolean statique) throws WDJNIException {
		tableau(h, champ).clear();
	}

	/** Removes the element of the WL index; returns the number of elements left. */
	public static int removeElement(long h, int champ, boolean statique, int i) throws WDJNIException {
		java.util.List<Object> t = tableau(h, champ);
		if (i >= 1 && i <= t.size()) {
			t.remove(i - 1);
		}
		return t.size();
	}

	public static int getArraySize(long h, int champ, boolean statique) throws WDJNIException {
		return tableau(h, champ).size();
	}

	// elements of an array by WL index, under the library's short names
	public static int h(long h, int champ, boolean statique, int i) throws WDJNIException { return (Integer) lire(h, champ, i, 0); }
	public static long f(long h, int champ, boolean statique, int i) throws WDJNIException { return (Long) lire(h, champ, i, 0L); }
	public static boolean c(long h, int champ, boolean statique, int i) throws WDJNIException { return (Boolean) lire(h, champ, i, false); }
	public static double g(long h, int champ, boolean statique, int i) throws WDJNIException { return (Double) lire(h, champ, i, 0.0); }
	public static byte[] a(long h, int champ, boolean statique, int i) throws WDJNIException { return (byte[]) lire(h, champ, i, new byte[0]); }
	public static long e(long h, int champ, boolean statique, int i) throws WDJNIException { return (Long) lire(h, champ, i, 0L); }
	public static String b(long h, int champ, boolean statique, int i) throws WDJNIException { return String.valueOf(lire(h, champ, i, "")); }
	public static void a(long h, int champ, boolean statique, int i, int v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void a(long h, int champ, boolean statique, int i, byte[] v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void a(long h, int champ, boolean statique, int i, String v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void a(long h, int champ, boolean statique, int i, boolean v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void b(long h, int champ, boolean statique, int i, long objet) throws WDJNIException { ecrire(h, champ, i, objet); }
	public static void b(long h, int champ, boolean statique, int i, double v) throws WDJNIException { ecrire(h, champ, i, v); }
	public static void e(long h, int champ, boolean statique, int i, long v) throws WDJNIException { ecrire(h, champ, i, v); }

	private static java.util.Map<String, Object> nommes(long h, int champ) throws WDJNIException {
		ObjetNatif o = objet(h);
		java.util.Map<String, Object> m = o.nommes.get(champ);
		if (m == null) {
			m = new java.util.HashMap<String, Object>();
			o.nommes.put(champ, m);
		}
		return m;
	}

	private static Object lire(long h, int champ, String nom, Object defaut) throws WDJNIException {
		Object v = nommes(h, champ).get(nom);
		return v != null ? v : defaut;
	}

	// elements of an array by name, under the library's short names
	public static boolean f(long h, int champ, boolean statique, String nom) throws WDJNIException { return nommes(h, champ).containsKey(nom); }
	public static int c(long h, int champ, boolean statique, String nom) throws WDJNIException { return (Integer) lire(h, champ, nom, 0); }
	public static long g(long h, int champ, boolean statique, String nom) throws WDJNIException { return (Long) lire(h, champ, nom, 0L); }
	public static boolean d(long h, int champ, boolean statique, String nom) throws WDJNIException { return (Boolean) lire(h, champ, nom, false); }
	public static double j(long h, int champ, boolean statique, String nom) throws WDJNIException { return (Double) lire(h, champ, nom, 0.0); }
	public static byte[] a(long h, int champ, boolean statique, String nom) throws WDJNIException { return (byte[]) lire(h, champ, nom, new byte[0]); }
	public static long i(long h, int champ, boolean statique, String nom) throws WDJNIException { return (Long) lire(h, champ, nom, 0L); }
	public static String b(long h, int champ, boolean statique, String nom) throws WDJNIException { return String.valueOf(lire(h, champ, nom, "")); }
	public static void a(long h, int champ, boolean statique, String nom, boolean v) throws WDJNIException { nommes(h, champ).put(nom, v); }
	public static void a(long h, int champ, boolean statique, String nom, long objet) throws WDJNIException { nommes(h, champ).put(nom, objet); }
	public static void a(long h, int champ, boolean statique, String nom, byte[] v) throws WDJNIException { nommes(h, champ).put(nom, v); }
	public static void b(long h, int champ, boolean statique, String nom, int v) throws WDJNIException { nommes(h, champ).put(nom, v); }
	public static void b(long h, int champ, boolean statique, String nom, double v) throws WDJNIException { nommes(h, champ).put(nom, v); }
	public static void b(long h, int champ, boolean statique, String nom, String v) throws WDJNIException { nommes(h, champ).put(nom, v); }
	public static void e(long h, int champ, boolean statique, String nom, long v) throws WDJNIException { nommes(h, champ).put(nom, v); }

	/** Whether the native services are there: the Java stand-ins of this folder serve them. */
	public static boolean isAvailable() {
		return true;
	}

	// ---------------------------------------------------------------- streams of the native library, kept in memory
	// What is written under a handle is read back from it, in order.

	private static final java.util.Map<Long, java.io.ByteArrayOutputStream> fluxEcrits = new java.util.concurrent.ConcurrentHashMap<Long, java.io.ByteArrayOutputStream>();
	private static final java.util.Map<Long, Integer> fluxLus = new java.util.concurrent.ConcurrentHashMap<Long, Integer>();

	public static void writeStream(long handle, byte[] donnees, int debut, int taille) {
		fluxEcrits.computeIfAbsent(handle, h -> new java.io.ByteArrayOutputStream()).write(donnees, debut, taille);
	}

	/** Reads from the stream of the handle; 0 at its end. */
	public static int readStream(long handle, byte[] donnees, int debut, int taille) throws WDJNIException {
		java.io.ByteArrayOutputStream flux = fluxEcrits.get(handle);
		if (flux == null) {
			throw new WDJNIException("Flux natif inconnu (" + handle + ").");
		}
		byte[] contenu = flux.toByteArray();
		int position = fluxLus.getOrDefault(handle, 0);
		int n = Math.max(0, Math.min(taille, contenu.length - position));
		System.arraycopy(contenu, position, donnees, debut, n);
		fluxLus.put(handle, position + n);
		return n;
	}

	// ---------------------------------------------------------------- the native report engine (genre 21) and the
	// print engine's report calls (genre 9): the report engine is a native renderer that is not rebuilt here, so each
	// of its calls fails with that error, which the report functions raise.

	private static WDJNIException pasDeMoteurEtats() {
		return new WDJNIException("Pas de moteur d'états ici : le moteur natif qui imprime les états n'est pas reconstruit.");
	}

	/** Runs a function of the report engine. */
	public static fr.pcsoft.wdjava.core.WDObjet appelerFonction(int genre, int fonction, Object... parametres) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	/** Makes the HF context of that id current for the native engine; returns the previous one's id (none: 0). */
	public static long changerContexteHF(long idContexte) {
		// Fixed value here: the id is ignored and 0 is always returned, so no HF context is
		// switched, and a caller that restores the returned id restores none.
		return 0L;
	}

	public static void callProcedure(int genre, int fonction) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	public static void callProcedureWithArgs(int genre, int fonction, Object... parametres) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	public static void callProcedureWithString(int genre, int fonction, String parametre) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	public static int callInt(int genre, int fonction) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	public static double callDouble(int genre, int fonction) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	public static boolean callBoolean(int genre, int fonction, Object... parametres) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	public static String callString(int genre, int fonction) throws WDJNIException {
		throw pasDeMoteurEtats();
	}

	// ---------------------------------------------------------------- HTTP (module 10, NativeHttp), under the overloads WDHTTPManager calls
	// 61 request, 62 its result, 129 proxy, 138 timeout, 166 progress, 305 destination file, 306-311 forms;
	// 377-382 redirects, cookies and options, 420 request objects and 426 option pairs are not served.

	public static boolean call(int m, int f, String url, String agent, String headers, byte[] data, String contentType, String user, String password) throws WDJNIException { return NativeHttp.request(url, agent, headers, data, contentType, user, password); }
	public static String getString(int m, int f, int info) throws WDJNIException { return NativeHttp.resultString(info); }
	public static byte[] getBytes(int m, int f, int info) throws WDJNIException { return NativeHttp.resultBytes(info); }
	public static fr.pcsoft.wdjava.core.WDObjet getObject(int m, int f, int info) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void invoke(int m, int f, int timeout) throws WDJNIException { NativeHttp.setTimeout(timeout); }
	public static void call(int m, int f, String host, int port, String user, String password) throws WDJNIException { NativeHttp.setProxy(host, port, user, password); }
	public static void call(int m, int f, WDJaugeJNI gauge, int step) throws WDJNIException { NativeHttp.setProgress(gauge, step); }
	public static void call(int m, int f, fr.pcsoft.wdjava.core.WDCallback procedure, int step) throws WDJNIException { NativeHttp.setProgress(procedure, step); }
	public static void call(int m, int f, String form, String param, byte[] value) throws WDJNIException { NativeHttp.addFormParam(form, param, value); }
	public static void call(int m, int f, String form, String param, String path, String sentName) throws WDJNIException { NativeHttp.addFormFile(form, param, path, sentName); }
	public static boolean call(int m, int f, String form, String url, int method, String agent, String headers, String mimeType, String user, String password) throws WDJNIException { return NativeHttp.submitForm(form, url, method, agent, headers, mimeType, user, password); }

	/** 305 destination file, 306 new form, 307 form released, 308 form emptied; 380 cookie value (not served). */
	public static void dispatch(int m, int f, String value) throws WDJNIException {
		switch (f) {
			case 305: NativeHttp.setDestination(value); break;
			case 306: NativeHttp.createForm(value); break;
			case 307: NativeHttp.releaseForm(value); break;
			case 308: NativeHttp.resetForm(value); break;
			default: throw NativeHttp.notServed();
		}
	}

	public static void call(int m, int f, long request, String site, long[] cookies) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void call(int m, int f, String site, long[] cookies) throws WDJNIException { throw NativeHttp.notServed(); }
	public static long[] process(int m, int f, long object) throws WDJNIException { throw NativeHttp.notServed(); }
	public static long[] process(int m, int f, String name) throws WDJNIException { throw NativeHttp.notServed(); }
	public static long[] execute(int m, int f, long request, String name) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void send(int m, int f) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void process(int m, int f, long request, String value) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void invoke(int m, int f, long request) throws WDJNIException { throw NativeHttp.notServed(); }
	public static String invoke(int m, int f, String type, String param) throws WDJNIException { throw NativeHttp.notServed(); }
	public static String call(int m, int f, long request, String type, String param) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void call(int m, int f, String type, String param, String value) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void call(int m, int f, long request, String type, String param, String value) throws WDJNIException { throw NativeHttp.notServed(); }
	public static long request(int m, int f, long request) throws WDJNIException { throw NativeHttp.notServed(); }
	public static long request(int m, int f, String url) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void call(int m, int f, String url, boolean follow) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void call(int m, int f, boolean follow) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void call(int m, int f, long request, String url, boolean follow) throws WDJNIException { throw NativeHttp.notServed(); }
	public static long invoke(int m, int f, String form, long request) throws WDJNIException { throw NativeHttp.notServed(); }
	public static void execute(int m, int f, int option, int value) throws WDJNIException { throw NativeHttp.notServed(); }

	/** Marks that the last call asked for something the platform does not serve (the caller reports it). */
	public static void call(boolean notSupported) {
	}

	// ---------------------------------------------------------------- SSH (module 10, NativeSsh): 415 command, 416 disconnect,
	// 417 connected, 418 read, 419 write, on the sshSession object of the handle

	public static boolean callBooleanMethod(int m, int f, long session) throws WDJNIException { return NativeSsh.isConnected(session); }
	public static void callVoidMethod(int m, int f, long session) throws WDJNIException { NativeSsh.disconnect(session); }
	public static fr.pcsoft.wdjava.core.WDObjet[] callObjectsMethod(int m, int f, long session, String command) throws WDJNIException { return NativeSsh.command(session, command, null); }
	public static fr.pcsoft.wdjava.core.WDObjet[] callObjectsMethodWithBuffer(int m, int f, long session, String command, byte[] input) throws WDJNIException { return NativeSsh.command(session, command, input); }
	public static byte[] callBytesMethod(int m, int f, long session, int max, int timeout) throws WDJNIException { return NativeSsh.read(session, max, timeout); }
	public static boolean callBooleanMethodWithBuffer(int m, int f, long session, byte[] data) throws WDJNIException { return NativeSsh.write(session, data); }
}
