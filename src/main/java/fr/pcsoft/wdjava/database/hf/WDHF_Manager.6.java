package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.text.messages.Messages;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteNormalisee;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Static entry points that route database calls through the main current context. Almost every
 * method resets that context first, then resolves its arguments, and turns any native error into
 * the context's error handling.
 */
public class WDHF_Manager implements HFWritable
{
  
  public static final String requestText(WDObjet connection, String query, String error, int mask)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    // The reset comes before any lookup so a cursor or connection found below is not judged
    // against state left by an earlier call.
    context.reinitialiser();
    // "*" means no single cursor, and the native call then gets identifier 0.
    WDHF_Source referenceRequest = connection.getString().equals("*") ? null : getOrCreateCursor(context, connection, false);
    
    WDHF adapter = context.getSessionHf();
    
    String result;
    try
    {
      // A connection is looked up only when error is empty. Otherwise the query is treated as a
      // file path.
      WDHF_Connexion connexion = StringUtils.isEmpty(error) ? context.getConnexion(query) : null;
      if (connexion != null) {
        result = adapter.getConnectionInfo(referenceRequest != null ? referenceRequest.getIdentifiant() : 0L, connexion.getIdConnexion(), mask);
      } else {
        // An empty query is passed through unchanged. Only a non-empty one is normalised to a file
        // path.
        result = adapter.getFileInfo(referenceRequest != null ? referenceRequest.getIdentifiant() : 0L, !StringUtils.isEmpty(query) ? FileUtils.getFile(query).getPath() : query, error, mask);
      }
      // A null result is the native failure signal. The null is still returned after the error is
      // reported.
      if (result == null) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = null;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean isEnabled(WDObjet connection)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    return getConnection(context, connection).getPosition();
  }
  


  public static final boolean containsRecord(WDObjet button, long hidden)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    return resolveSource(context, button, true).verifierEnregistrement(hidden);
  }
  


  public static final String getStringAt2(WDObjet connection, int field)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    String result;
    // When the name matches no registered connection, the string is asked for by name instead.
    WDHF_Connexion connexion = context.getConnexion(connection.getString());
    
    WDHF adapter = context.getSessionHf();
    try
    {
      if (connexion != null) {
        result = adapter.getConnectionString(connexion.getIdConnexion(), field);
      } else {
        result = adapter.getNamedConnectionString(connection.getString(), field);
      }
      // An empty string counts as failure here, so an empty value cannot be told apart from an
      // error.
      if (StringUtils.isEmpty(result)) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      // After an exception the caller gets "", not null.
      result = "";
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean isAvailable(WDObjet knob)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, knob, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.isConnectionAvailable(connexion.getIdConnexion());
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean setValueWithFlag(WDObjet connection, WDObjet flag, boolean value, long field)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    return resolveSource(context, connection, true).browseFlagged(getRubrique(context, flag, true), false, value, field);
  }
  


  public static final boolean openDatabase(WDObjet connection, int speed, String source, String error)
  {
    // The error path is normalised only when non-empty, so null or "" reach the native call as
    // given.
    error = StringUtils.isEmpty(error) ? error : FileUtils.getFile(error).getPath();
    
    if (source != null)
    {
      // Passing a source forces bit 1 of speed. For example, speed 4 with a source becomes 5.
      speed |= 1;
    }
    else
    {
      // A missing source becomes "" so later calls never receive null.
      source = "";
    }
    
    WDHF_Contexte c = WDHF_Contexte.getContexteCourantPrincipal();
    c.reinitialiser();
    
    boolean result = false;
    // "*" opens everything through the session. Any other name goes to its own source.
    if (connection.getString().equals("*")) {
      WDHF ptrHF = null;
      try
      {
        ptrHF = c.getSessionHf();
        result = ptrHF.openAll(speed, source, error);
        if (!result)
        {
          reportHandleError(ptrHF);
        }
      }
      catch (WDJNIException e) {
        handleException(e, ptrHF);
      }
    }
    else {
      WDHF_Source source2 = resolveSource(c, connection, true);
      result = source2.reportLock(speed, source, error);
    }
    return result;
  }
  


  public static final boolean isOpened(WDObjet connection)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.isConnectionOpened(connexion.getIdConnexion());
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final int getIntAt(WDObjet connection, int field)
  {
    int result;
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    WDHF adapter = context.getSessionHf();
    try {
      // No value is treated as an error here. Only an exception reports one, and it yields 0.
      result = adapter.getConnectionInt(connexion.getIdConnexion(), field);
    }
    catch (WDJNIException e)
    {
      result = 0;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean executeProcedure(WDObjet connection, String name, int count, WDObjet[] parameters)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    RequeteNormalisee normalized = context.getRequeteNormalisee(connection.getString());
    RequeteNormalisee aux;
    // A stored normalised request is reused only when it says it is reusable, and it is marked as
    // reused before it runs. Otherwise a data source is fetched for the connection.
    if (normalized == null)
    {
      aux = getDataSource(context, connection);
    }
    else if (normalized.isReusable())
    {
      normalized.setReused(true);
      aux = normalized;
    }
    else
    {
      aux = getDataSource(context, connection);
    }
    
    return aux.execute(name, count, parameters, false);
  }
  


  public static final boolean isLocked(WDObjet request)
  {
    WDHF_Contexte cont = WDHF_Contexte.getContexteCourantPrincipal();
    cont.reinitialiser();
    return resolveSource(cont, request, true).estVide();
  }
  


  public static final boolean isFlagSet(WDObjet knob, int flag)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, knob, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.isConnectionFlagSet(connexion.getIdConnexion(), flag);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static boolean isNullValue(WDObjet query)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    WDHF_Source aux = null;
    try
    {
      // Resolution does not force creation here. If it throws, the answer is true without touching
      // the source.
      aux = resolveSource(context, query, false);
    }
    catch (WDException err)
    {
      return true;
    }
    return aux.openTable();
  }
  


  public static final int getIndexOf(WDObjet request, WDObjet index, int value)
  {
    WDHF_Contexte cntxt = WDHF_Contexte.getContexteCourantPrincipal();
    cntxt.reinitialiser();
    return resolveSource(cntxt, request, true).getProgress(getRubrique(cntxt, index, true), value);
  }
  


  public static final String getNameOf(WDObjet button, WDObjet card)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Source source = getOrCreateCursor(context, button, false);
    String result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.getItemName(source.getIdentifiant(), getRubrique(context, card, false).getIdentifiant());
      if (result == null) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = null;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean setParameter(WDObjet request, WDObjet question, String filename, int charset, String path)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    return resolveSource(context, request, true).writeBlob(getRubrique(context, question, false), filename, charset, path);
  }
  


  public static final boolean isStatusSet(WDObjet button, int status)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // A null button means no connection, and the native call receives -1.
    WDHF_Connexion connexion = button != null ? resolveConnection(context, button, true) : null;
    
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.checkConnectionStatus(connexion != null ? connexion.getIdConnexion() : -1L, status);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final int getCount(WDObjet connection, int line, int level)
  {
    int result;
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    
    // "*" reads the value through the session instead of a single source. An exception yields 0.
    if (!connection.getString().equals("*")) {
      result = resolveSource(context, connection, true).lireValeurEntiere(line, level);
    }
    else {
      WDHF adapter = null;
      try
      {
        adapter = context.getSessionHf();
        result = adapter.readIntValue(line, level);
      }
      catch (WDJNIException e)
      {
        result = 0;
        handleException(e, adapter);
      }
    }
    return result;
  }
  


  public static final boolean hasKey(WDObjet connection, String query)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.hasConnectionKey(connexion.getIdConnexion(), query);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean containsName(WDObjet connection, String key)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.containsConnectionName(connexion.getIdConnexion(), key);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final int getLength(WDObjet value, int code)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // A null value or "*" reads the block through the session with identifier -1.
    if ((value == null) || (value.getString().equals("*"))) {
      WDHF adapter = null;
      try
      {
        adapter = context.getSessionHf();
        int length = adapter.readBlock(-1L, code);
        // A negative length signals failure. The mode is recorded only for a length of zero or
        // more.
        if (length < 0) {
          reportHandleError(adapter);
        }
        else
        {
          context.setMode(code);
        }
        return length;
      }
      catch (WDJNIException e)
      {
        // after handling the error, falls back to the data source
        handleException(e, adapter);
      }
    }
    return resolveSource(context, value, true).lireBloc(code);
  }
  


  public static boolean checkConnection(String query, String error)
  {
    boolean result;
    WDHF_Contexte ctContexte = WDHF_Contexte.getContexteCourantPrincipal();
    
    // The query is used as the connection argument when it names a known connection, is empty or
    // equals messages[15]. Otherwise it goes in the second argument, and null becomes "".
    if ((query != null) && ((ctContexte.getConnexion(query) != null) || query.equals("") || query.equals(messages[15])))
    {
      result = runNamedQuery(query, "", error);
    } else
      result = runNamedQuery(null, query == null ? "" : query, error);
    return result;
  }
  


  public static final boolean setNameValue(WDObjet connection, String query, String element)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    // Without an element, the connection is only looked up, not forced, so it may be null.
    WDHF_Connexion connexion = element != null ? resolveConnection(context, connection, true) : context.getConnexion(connection.getString());
    
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // There are three cases. With an element, it is written to the connection. With no element
      // but a known connection, "" is written. With no connection, -1 is used and the name and
      // query shift one place.
      result = element != null ? adapter.setConnectionValue(connexion.getIdConnexion(), query, element) : connexion != null ? adapter.setConnectionValue(connexion.getIdConnexion(), query, "") : adapter.setConnectionValue(-1L, connection.getString(), query);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final void raiseError(int code, String request, String connexion, String card, String error, String name)
  {
    // The info is stored before the error is raised, so getErrorCode returns this code while the
    // info stays set.
    HFInfo info = new HFInfo(code, request, 0, "", connexion, card, error, name);
    
    WDHF_Contexte.getContexteCourantPrincipal().setContexteInfo(info);
    WDErreurManager.raiseErrorCode(code, new String[] { request });
  }
  


  public static final boolean hasIndex(WDObjet connection, int level)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.hasConnectionIndex(connexion.getIdConnexion(), level);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final int getErrorCode(int button)
  {
    // The context is not reset here, because the stored info is read as it is.
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    
    HFInfo info = context.getContexteInfo();
    int result;
    // Stored info wins. The native last error is asked for only when the context is stopped, and
    // otherwise the result is 0.
    if (info != null) {
      result = info.getCode();
    } else {
      int code = 0;
      if (context.isArrete()) {
        WDHF adapter = null;
        try {
          adapter = context.getSessionHf();
          code = adapter.getLastErrorCode(button);
        }
        catch (WDJNIException e)
        {
          handleException(e, adapter);
        }
        result = code;
      } else {
        result = 0;
      }
    }
    return result;
  }
  


  public static final boolean checkValue(WDObjet request, String query, int length)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, request, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.checkConnectionValue(connexion.getIdConnexion(), query, length);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final String getMemoText(WDObjet name, WDObjet counter, WDObjet level)
  {
    WDHF_Contexte prop = WDHF_Contexte.getContexteCourantPrincipal();
    prop.reinitialiser();
    
    // A binary memo is handed over as the object itself. Any other memo is passed as its string in
    // a one-element array.
    if (level.isMemoBinaire()) {
      return resolveSource(prop, name, true).processMemo(getRubrique(prop, counter, true), 2, level);
    }
    return resolveSource(prop, name, true).processMemoStrings(getRubrique(prop, counter, true), 2, new String[] { level.getString() });
  }
  



  public static final String getValueOf(WDObjet connection)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    String result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.getConnectionValue(connexion.getIdConnexion());
      if (result == null) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = null;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean updateProgress(WDObjet user, WDObjet error, String table, WDObjet entry)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, user, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      // A numeric error argument selects the call by identifier, and anything else selects it by
      // name. A gauge wrapper is built only when an entry is given.
      result = (error.checkType(NumericValue.class) != null) ? adapter.executeWithProgressById(connexion.getIdConnexion(), error.getInt(), table, entry != null ? WDJaugeJNI.create(entry) : null) : adapter.executeWithProgressByName(connexion.getIdConnexion(), error.getString(), table, entry != null ? WDJaugeJNI.create(entry) : null);
      
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean addEntry(WDObjet connection, String subRequest, String entry, String list, String request)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, connection, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.addConnectionEntry(connexion.getIdConnexion(), subRequest, entry, list, request);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  


  public static final boolean isStringValid(WDObjet name, String line)
  {
    WDHF_Contexte ctx = WDHF_Contexte.getContexteCourantPrincipal();
    ctx.reinitialiser();
    boolean result;
    // "*" applies the option through the session to everything. Any other name applies it to that
    // source alone.
    if (!name.getString().equals("*")) {
      result = resolveSource(ctx, name, true).applyOption(line);
    }
    else {
      WDHF p = null;
      result = false;
      
      try
      {
        p = ctx.getSessionHf();
        result = p.applyOptionToAll(line);
        if (!result)
        {
          reportHandleError(p);
        }
      }
      catch (WDJNIException e)
      {
        handleException(e, p);
      }
    }
    return result;
  }
  


  public static final boolean isPresent(WDObjet knob, String query)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Connexion connexion = resolveConnection(context, knob, true);
    boolean result;
    WDHF adapter = context.getSessionHf();
    try
    {
      result = adapter.isPresentInConnection(connexion.getIdConnexion(), query);
      if (!result) {
        reportHandleError(adapter);
      }
    }
    catch (WDJNIException e)
    {
      result = false;
      handleException(e, adapter);
    }
    return result;
  }
  

  public static WDChaine getChainValue(WDObjet blob, WDObjet card, String[] values)
  {
    WDHF_Contexte context = WDHF_Contexte.getContexteCourantPrincipal();
    context.reinitialiser();
    WDHF_Source query = resolveSource(context, blob, true);
    WDHF_Rubrique field = getRubrique(context, card, false);
    // A non-array field accepts exactly one value, which is returned directly. More or fewer
    // values raise a message quoting the expected count "1".
    if (!field.isArray())
    {
      if (values.length == 1)
        return new WDChaine(values[0]);
      WDErreurManager.raiseErrorMessage(Messages.format(messages[25], field.getNom(), resolveSource(context, query, true).getNom(), "1"));
    }
    // Array fields, and a non-array field once its error is raised, go on to build the value from
    // all given strings.
    return query.buildStringValue(field, values);
  }
  
}
