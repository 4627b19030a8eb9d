/*
 * Routes runtime errors along two paths. The throw methods join message strings into a
 * WDException, logging the message first on Android. The report methods build a WDErreurNonFatale,
 * store it as the context's last error, and then pass it to the context's handleError.
 * handleThrowable sorts any Throwable into one of these paths by rethrowing, reporting, unwrapping
 * or wrapping it. getErrorText later reads the stored last error back as text, chosen by a
 * selection number. The short methods at the end forward their arguments unchanged to these
 * operations.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.ExecutionFrame;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.ObjetNonTrouveException;
import fr.pcsoft.wdjava.core.exception.WDBaseException;
import fr.pcsoft.wdjava.core.exception.WindowInterruptException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.HFErrorContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;

public class WDErreurManager{
	/**
	 * Text pieces used when formatting and checking errors, built once at class load through
	 * prepare and decode; each is read only by its index in the code below.
	 */
	private static final String[] strings = {
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
	};
	/**
	 * Equals 4100001, because toErrorCode adds 1 to 410 * 10000; ERROR_BASE is a compile-time
	 * constant, so its value is already in place when this initializer runs.
	 */
	public static final int DEFAULT_ERROR_CODE = toErrorCode(1);
	private static final int ERROR_BASE = 410;
	/**
	 * Places n in the block of codes that starts at ERROR_BASE * 10000, so 5 gives 4100005; n is
	 * added as given, with no range check.
	 */
	private static final int toErrorCode(int n){
 		return n + ERROR_BASE * 10000;
 	}

	/**
	 * Unlike the other report methods, this one offers the error to handleError a second time,
	 * with mode 1, only when the first call with mode 0 returns false.
	 */
	public static final void reportNonFatal(WDContexte contexte, String key, int code){
		WDErreurNonFatale err = new WDErreurNonFatale(key,contexte.getMessageKey(),code);
		contexte.setLastError(err);
	    if (!contexte.handleError(err,0))		   
			contexte.handleError(err,1);
	}

	/**
	 * Joins the frames' toString values with strings[13] between them and nothing before the first
	 * or after the last; a null or empty array gives an empty string.
	 */
	public static final String getStackTraceText(StackTraceElement[] elements){
		StringBuilder sb = new StringBuilder();
		if(elements != null && elements.length > 0){
			int i = 0;
			for(StackTraceElement element : elements){
				// The separator is written only from the second frame on.
				if(i > 0)
					sb.append(strings[13]);
				sb.append(element.toString());
				i++;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns part of the context's last error, chosen by selection: 0 the code, 1 the message
	 * plus a detail line, 2 the message, 4 the formatted message key, 17 the detail, 18 the extra,
	 * 19 a multi-line report; any other value gives an empty string.
	 */
	public static final String getErrorText(WDContexte contexte, int selection){
		WDErreurNonFatale err = contexte.getLastError();
		if(err == null)
			err = new WDErreurNonFatale("","");

		StringBuffer sbRet = new StringBuffer("");

		if(selection == 19)
		{
			// Errors reported through reportConditional with force set are conditional; their full
			// report comes from the HF error context, which is asked with the same selection.
			if(err.isConditional()){
				HFErrorContext errConditional = WDAppelContexte.getOrCreateContexte(HFErrorContext.class);
				return errConditional.getErrorText(selection);

			}else{
				// Builds four lines, each led by strings[11]: a label with the formatted message
				// text, a second label on its own, the detail or a fallback label, and then the
				// message.
				sbRet.append(strings[11]);
				sbRet.append(MessageFormatter.getText(strings[4]));
				sbRet.append(strings[2]);
				sbRet.append(err.getMessageText());
				sbRet.append(strings[6]);

				sbRet.append(strings[11]);
				sbRet.append(MessageFormatter.getText(strings[5]));
				sbRet.append("\n");
				// The detail line is written only when a detail exists; otherwise a fixed label
				// line takes its place, so the report always has four lines.
				if(!err.getDetail().equals("")){
				  sbRet.append(strings[11]);
			      sbRet.append(MessageFormatter.getText(strings[1]));
				  sbRet.append(strings[0]);
				  sbRet.append(err.getDetail());
			      sbRet.append("\n");
				}
				else
				{
			     sbRet.append(strings[11]);
			     sbRet.append(MessageFormatter.getText(strings[10]));
			     sbRet.append("\n");
				}

			    sbRet.append(strings[11]);
			    sbRet.append(MessageFormatter.getText(strings[3]));
			    sbRet.append(strings[9]);
			    sbRet.append(err.getMessage());
			    sbRet.append("\n");
			}
		}
		else if(selection == 2)
		{
			sbRet.append(err.getMessage());
		}
		else if(selection == 17){
			sbRet.append(err.getDetail());
		}
		else if(selection == 4)
		{
			sbRet.append(err.getMessageText());
		}
		else if(selection == 0)
		{
			sbRet.append(err.getCode());
		}
		else if(selection == 1)
		{
			// getMessage is null when the error was built with a null msg; an empty string is used
			// instead.
			String szMsg = err.getMessage();
			if(szMsg == null)
				szMsg = "";
			sbRet.append(szMsg);
			// The labelled detail goes on a second line, which is added only when the detail is
			// non-empty.
			if(!err.getDetail().equals("")){
				sbRet.append("\n");
				sbRet.append(MessageFormatter.getText(strings[7]));
				sbRet.append(strings[8]);
				sbRet.append(err.getDetail());
			}
		}
		else if(selection == 18)
			sbRet.append(err.getExtra());

	    return sbRet.toString();
	}

	/**
	 * Always throws. The arguments are joined into one message, which is logged on Android, and a
	 * WDException carrying the title is thrown; DebugLog.check is given the argument count, 0 and
	 * strings[15] beforehand.
	 */
	public static final void throwWithTitle(String title, String... args ){
		DebugLog.check(args.length,0L,strings[15]);
		String szMessage = StringUtils.join(args);
		if(DeviceInfo.getPlatform() == PlatformType.ANDROID){
			DeviceInfo.logError(szMessage);
		}
		throw new WDException(szMessage, title);
	}

	/**
	 * Same as throwWithTitle, except that the WDException also carries code.
	 */
	public static final void throwWithTitleCode(int code, String title, String... args ){
		DebugLog.check(args.length,0L,strings[15]);
		String szMessage = StringUtils.join(args);
		if(DeviceInfo.getPlatform() == PlatformType.ANDROID){
			DeviceInfo.logError(szMessage);
		}
		throw new WDException(szMessage, title, code);
	}

	/**
	 * Same steps with a code and no title.
	 */
	public static final void throwWithCode(int code, String... args ){
		DebugLog.check(args.length,0L,strings[15]);
		String szMessage = StringUtils.join(args);
		if(DeviceInfo.getPlatform() == PlatformType.ANDROID){
			DeviceInfo.logError(szMessage);
		}
		throw new WDException(szMessage, code);
	}

	/**
	 * Messages raised this way carry code 0.
	 */
	public static final void throwMessages(String... args ){
	    WDErreurManager.throwWithCode(0, args);
	}

	/**
	 * Check order matters: a WDBaseException whose cause is a WDException takes the
	 * WDBaseException branch, never the cause branch. InvocationTargetException and
	 * ExceptionInInitializerError are unwrapped and dispatched again. Any type not matched by a
	 * branch goes to wrapThrowable.
	 */
	public static final void handleThrowable(Throwable e){
		// During exit, every throwable is dropped here, including WindowInterruptException and
		// ThreadDeath.
		if(ApplicationRuntime2.getInstance().isExiting())
			return;

        if (e instanceof WDException){
          throw (WDException)e;
        }else if(e instanceof WDBaseException){
		  WDBaseException wde = (WDBaseException)e;
		  // A fatal base exception is turned into a thrown WDException; a non-fatal one is only
		  // stored and handled in the current context, and the method returns.
		  if(wde.isFatal()){
			throwBaseException(wde);
		  }
		  else{
		    WDContexte contexte = WDAppelContexte.getContexte();
			reportException(contexte,wde);
		  }
		}
		else if(e instanceof WindowInterruptException)
		{
		   WDContexte ctxCourant = WDAppelContexte.getContexte();	
           // On Android, an interrupt that reaches context level 1 or below is absorbed here and
           // not rethrown.
           if(DeviceInfo.getPlatform() == PlatformType.ANDROID){
              if(ctxCourant.getLevel() <= 1)
			    return;
			}
		   ExecutionFrame frame = ctxCourant.getFrame();
		   // Without a frame, ef is null, and the test below rethrows.
		   ObjetFils ef = frame != null ? frame.getObjet() : null;
		   WindowInterruptException gct = (WindowInterruptException)e;
		   // rethrown unless it targets another, still living window
		   if(ef == null || ef == gct.getTarget() || (ef.getObjOrParentOfType(WindowInfo.class) == gct.getTarget()) || ef.isReleased()){
             throw gct;
		   }
		}
		else if(e instanceof ObjetNonTrouveException){
		   ((ObjetNonTrouveException)e).report();
		   ((ObjetNonTrouveException)e).reset();
		}
		else if(e instanceof InvocationTargetException){
			// Reflection wraps the real failure, so the target exception is what gets dispatched.
			handleThrowable(((InvocationTargetException)e).getTargetException());
		}
		else if((e.getCause() != null) && (e.getCause() instanceof WDException)){
          throw (WDException)e.getCause();
		}
		else if (e instanceof ThreadDeath){
			throw (ThreadDeath)e;
		}
		else if (e instanceof ExceptionInInitializerError){
			// Unwraps the exception raised inside a static initializer and dispatches it again.
			handleThrowable(((ExceptionInInitializerError)e).getException());
		}
		else{
			// Anything else becomes a generic WDException.
			wrapThrowable(e);
		}
	}

	/**
	 * Always throws a WDException: the cause itself when it already is one, which keeps its own
	 * message and trace, and otherwise a new one built from the message, detail and code.
	 */
	public static final void throwBaseException(WDBaseException e){
		if(DeviceInfo.getPlatform() == PlatformType.ANDROID){
			DeviceInfo.logError(e.getMessage());
		}
		Throwable cause = e.getCause();
		if(cause instanceof WDException)
		{
			throw (WDException)cause;
		}
		else
		{
			throw new WDException(e.getMessage(), e.getDetail(), e.getCode());
		}
	}

	/**
	 * Copies the exception's message, detail, code and extra into a non-fatal error; handleError
	 * is called with mode 0 only.
	 */
	public static void reportException(WDContexte contexte, WDBaseException e){
		WDErreurNonFatale err = new WDErreurNonFatale(e.getMessage(), contexte.getMessageKey(),  e.getDetail(), e.getCode(), e.getExtra());
		contexte.setLastError(err);
		contexte.handleError(err,0);
	}

	public static void reportConditional(WDContexte contexte, String key, boolean force){
		// With force set, nothing is reported unless the context has an error handler; without
		// force the error is always stored and handled.
		if(force)
			if(!contexte.hasErrorHandler())
				return;
		// The (String) null cast selects the constructor that takes a detail and the conditional
		// flag; force becomes that flag.
		WDErreurNonFatale err = new WDErreurNonFatale(key,contexte.getMessageKey(), (String)null, force);
		contexte.setLastError(err);
		contexte.handleError(err,0);
	}
	
	/**
	 * The report methods below differ only in the WDErreurNonFatale constructor they use. Each
	 * sets the last error before calling handleError, so a handler that reads getLastError sees
	 * this error.
	 */
	public static void reportWithCode(WDContexte contexte, String key, int code){
		WDErreurNonFatale err = new WDErreurNonFatale(key,contexte.getMessageKey(),code);
		contexte.setLastError(err);
		contexte.handleError(err,0);
	}

	public static void reportWithDetail(WDContexte contexte, String key, String detail){
		WDErreurNonFatale err = new WDErreurNonFatale(key,contexte.getMessageKey(),detail);
		contexte.setLastError(err);
		contexte.handleError(err, 0);
	}

	public static void reportWithDetailCode(WDContexte contexte, String key, String detail, int code){
		WDErreurNonFatale err = new WDErreurNonFatale(key,contexte.getMessageKey(),detail,code);
		contexte.setLastError(err);
		contexte.handleError(err,0);
	}

	public static void reportMessage(WDContexte contexte, String key){
		WDErreurNonFatale err = new WDErreurNonFatale(key,contexte.getMessageKey());
		contexte.setLastError(err);
		contexte.handleError(err,0);
	}

	/**
	 * Same as throwMessages with one message: code 0 and no title.
	 */
	public static void throwMessage(String message) {
        WDErreurManager.throwWithCode(0, new String[] {
            message
        });
    }

    /**
     * With a runtime directory, the message bytes are written to a FileOutputStream opened on that
     * path, and the runtime is then terminated. Without a directory, a dialog shows the message,
     * and the runtime terminates when the dialog returns 0.
     */
    public static void erreurGeneration(String message) {
        ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
	    String szFileDirectory = ApplicationRuntime2.getInstance().getDirectory();
		if(!StringUtils.isEmpty(szFileDirectory)){
		  try{
            FileOutputStream fos = new FileOutputStream(szFileDirectory);
            fos.write(ValueConverter.toBytes(message));
            fos.close();
			// terminate sits inside the try, so any failure while writing also leaves the
			// application running.
			runtime.terminate(false);
		  }catch(Exception e){
			// failures while writing the report are ignored
		  }		
		}
		else{
		  boolean showMessage = true;
		  WDContexte contexte = WDAppelContexte.getContexte();
		  WindowInfo wdFenClassWin = contexte.getWindow();
		  // No dialog is shown when the current window's name equals MsgBoxManager.titleDefault.
		  if(wdFenClassWin != null && wdFenClassWin.getNomFenetre().equals(MsgBoxManager.titleDefault))
			showMessage = false;
		    if(showMessage){
				  // Only a return value of 0 from showDialog terminates the runtime; any other
				  // answer lets execution continue.
				  int responseButton = MsgBoxManager.getInstance().showDialog(2, MessageFormatter.getText(strings[12],message), new String[0], 1);
                  if(responseButton == 0)
				    runtime.terminate(false);
		    }
       } 
	}

        /**
         * Always throws. The message is a fixed formatted text, and the detail is the throwable's
         * message or, when that is empty, its class name; a NullPointerException without a message
         * gives java.lang.NullPointerException. The original stack trace is carried over.
         */
        public static void wrapThrowable(Throwable e) throws WDException {
            String szError = MessageFormatter.formatMessage(strings[14], new String[0]);
            String szDetail = e.getMessage();
            if(StringUtils.isEmpty(szDetail))
                szDetail = e.getClass().getName();
	
            throw new WDException(szError, szDetail, "", 0, e.getStackTrace());
        }

	/**
	 * XORs each char in place with a repeating five-value key chosen by position, then interns the
	 * resulting string.
	 */
	private static String decode(char[] chars){
		for (int i = 0, c = chars.length; i < c; i++) {
		    switch (i % 5) { case 0: chars[i] ^= (char)88; break; case 1: chars[i] ^= (char)17; break; case 2: chars[i] ^= (char)2; break; case 3: chars[i] ^= (char)99; break; default: chars[i] ^= (char)6;}
		}
		return String.valueOf(chars).intern();
    }

	/**
	 * Turns the string into a char array; a one-char input is also XORed with 6 here, before
	 * decode changes it again.
	 */
	private static char[] prepare(String s){
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 6;
		return chars;
	}

	// The names the callers use for the operations above, by shape: a message (or messages, a code, a title) raises
	// the error; a context with a message and a code or a detail reports a non-fatal error; an exception is handled.
	public static void raiseError(String message) { throwMessages(message); }
	public static void raiseError(String[] messages) { throwMessages(messages); }
	public static void raiseError(int code, String[] messages) { throwWithCode(code, messages); }
	/**
	 * Throwable overloads go through handleThrowable, so unlike the String overloads they may
	 * return normally.
	 */
	public static void raiseError(Throwable e) { handleThrowable(e); }
	public static void declencherErreur(String message) { throwMessages(message); }
	public static void declencherErreur(String[] messages) { throwMessages(messages); }
	public static void declencher(String message) { throwMessages(message); }
	public static void lancerErreur(String message) { throwMessages(message); }
	public static void signalerErreur(String message) { throwMessages(message); }
	public static void signalerErreur(String[] messages) { throwMessages(messages); }
	public static void signalError(String message) { throwMessages(message); }
	public static void signalError(String[] messages) { throwMessages(messages); }
	public static void signal(String message) { throwMessages(message); }
	/**
	 * report(String) and reportError(String) throw a WDException; they do not store a non-fatal
	 * error.
	 */
	public static void report(String message) { throwMessages(message); }
	public static void reportError(String message) { throwMessages(message); }
	public static void reportError(String[] messages) { throwMessages(messages); }
	public static void showError(String message) { throwMessages(message); }
	public static void showError(String[] messages) { throwMessages(messages); }
	public static void traiterErreur(String message) { throwMessages(message); }
	public static void raiseErrors(String[] messages) { throwMessages(messages); }
	public static void raiseErrorMessages(String[] messages) { throwMessages(messages); }
	public static void raiseErrorDetails(String[] messages) { throwMessages(messages); }
	public static void raiseErrorWithDetails(String[] messages) { throwMessages(messages); }
	public static void reportErrors(String[] messages) { throwMessages(messages); }
	public static void reportErrorMessages(String[] messages) { throwMessages(messages); }
	public static void reportMessages(String[] messages) { throwMessages(messages); }
	public static void showErrors(String[] messages) { throwMessages(messages); }
	public static void signalErrors(String[] messages) { throwMessages(messages); }
	public static void raiseErrorCode(int code, String[] messages) { throwWithCode(code, messages); }
	public static void raiseErrorWithCode(int code, String[] messages) { throwWithCode(code, messages); }
	public static void declencherErreurNumero(int code, String[] messages) { throwWithCode(code, messages); }
	public static void signalerErreurCode(int code, String[] messages) { throwWithCode(code, messages); }
	/**
	 * The title variants pass the title on to the WDException.
	 */
	public static void showError(String title, String[] messages) { throwWithTitle(title, messages); }
	public static void reportError(String title, String[] messages) { throwWithTitle(title, messages); }
	public static void reportError(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	public static void signalerErreur(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	public static void notifyError(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	public static void signalContextError(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	public static void signalErrorInContext(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	public static void reportError(WDContexte contexte, String key, String detail) { reportWithDetail(contexte, key, detail); }
	public static void handleError(WDContexte contexte, String key, String detail) { reportWithDetail(contexte, key, detail); }
	public static void raiseContextError(WDContexte contexte, String key, String detail) { reportWithDetail(contexte, key, detail); }
	public static void declencherErreurContexte(WDContexte contexte, String key, String detail) { reportWithDetail(contexte, key, detail); }
	public static void signalError(WDContexte contexte, String key, String detail) { reportWithDetail(contexte, key, detail); }
	public static void reportError(WDContexte contexte, String key) { reportMessage(contexte, key); }
	/**
	 * Despite its name, setContextName reports a non-fatal error with key through reportMessage.
	 */
	public static void setContextName(WDContexte contexte, String key) { reportMessage(contexte, key); }
	public static void reportError(WDContexte contexte, WDBaseException e) { reportException(contexte, e); }
	public static void handle(Throwable e) { handleThrowable(e); }
	public static void handleException(Throwable e) { handleThrowable(e); }
	public static void handleException(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	public static void raiseException(Throwable e) { handleThrowable(e); }
	public static void raiseJniError(Throwable e) { handleThrowable(e); }
	public static void report(Throwable e) { handleThrowable(e); }
	public static void reportError(Throwable e) { handleThrowable(e); }
	public static void signalException(Throwable e) { handleThrowable(e); }
	public static void traiterErreur(Throwable e) { handleThrowable(e); }
	public static void traiterException(Throwable e) { handleThrowable(e); }
	public static String stackTraceToString(StackTraceElement[] elements) { return getStackTraceText(elements); }
	public static void raiseError(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	public static void raiseErrorMessage(String message) { throwMessages(message); }
	/**
	 * The message argument becomes the exception's title, and details become the joined message
	 * text.
	 */
	public static void declencherErreurHF(int code, String message, String[] details) { throwWithTitleCode(code, message, details); }
	public static void declencherErreurContexte(WDContexte contexte, String key, boolean force) { reportConditional(contexte, key, force); }
	/**
	 * With no context argument, the current context from WDAppelContexte is used.
	 */
	public static void reportException(WDBaseException e) { reportException(WDAppelContexte.getContexte(), e); }
	public static void throwError(String message) { throwMessages(message); }
	public static void declencherErreur(WDContexte contexte, WDBaseException e) { reportException(contexte, e); }
	public static void declencherErreur(WDContexte contexte, String key, int code) { reportWithCode(contexte, key, code); }
	/**
	 * reportMessage(String) throws, while reportMessage(contexte, key) only stores and handles a
	 * non-fatal error.
	 */
	public static void reportMessage(String message) { throwMessages(message); }
	/**
	 * reportException(Throwable) dispatches through handleThrowable; reportException with a
	 * WDBaseException always reports it as non-fatal.
	 */
	public static void reportException(Throwable e) { handleThrowable(e); }
	public static void handleException(WDContexte contexte, WDBaseException e) { reportException(contexte, e); }
}
