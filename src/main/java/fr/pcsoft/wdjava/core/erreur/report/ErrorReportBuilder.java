/*
 * Collects an error report into a ReportData map. The with methods switch on categories and the
 * set methods supply the failing thread, throwable and error time, then build() reads these fields
 * and fills keys in a fixed order. Application, device and Android sections come from runtime
 * singletons and android.os.Build, and the error section comes from the thread and throwable, with
 * extra fields for WDException. A requested screenshot is taken last from the root view, written
 * as a PNG to the activity's external cache directory, and only its path is stored. Labels, date
 * patterns and file-name parts come from the decoded string table.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.View;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.framework.FrameworkInfo;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

/**
 * Classe permettant la construction de l'objet {@link ReportData} pour centraliser les collecte
 * d'informations concernant une erreur et son environnement d'exécution.
 * Pour collecter et fabriquer les informations, il suffit d'utiliser les méthodes
 * offertes par cette classe. Ces méthodes sont de deux types :
 * <ul>
 * 		<li><em>withXXX</em> : permet de prendre en compte une catégorie d'information</li>
 * 		<li><em>setYYY</em> : renseigne une donnée de l'erreur (thread, exception, date).</li>
 * </ul>
 *
 */
public final class ErrorReportBuilder
{
	/**
	 * Every category flag starts false, so build() adds only the sections that were switched on
	 * through the with methods.
	 */
	private boolean includeAppInfo = false;
	private boolean includeDeviceInfo = false;
	private boolean includeAndroidInfo = false;
	private boolean includeScreenshot = false;
	/**
	 * A null thread or throwable means that section is not produced.
	 */
	private Thread thread = null;
	private Throwable throwable = null;
	/**
	 * Milliseconds since the epoch; 0 or any negative value counts as unset and produces no
	 * ERROR_DATETIME entry.
	 */
	private long errorTime = 0L;

	/**
	 * Decoded once when the class loads; build() reads entries by index for labels, the date
	 * pattern and screenshot file-name parts.
	 */
	private static final String[] strings = new String[] {
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),

	};

	/**
	 * Only a one-character entry is XORed with 67 here before decode; longer entries pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String s)
	{
		char[] chs = s.toCharArray();
		if (chs.length == 1)
		{
			chs[0] ^= 67;
		}
		return chs;
	}

	// XOR-decodes a string table entry with a five-value repeating key.
	private static String decode(char[] chs)
	{
		// Rewrites the caller's array in place, and the key repeats every five characters, so
		// index 5 uses the same key as index 0; intern returns the shared instance for equal
		// strings.
		for (int i = 0, cl = chs.length; i < cl; i++)
		{
			byte b;
			switch (i % 5)
			{
				case 0:
					b = 27;
					break;
				case 1:
					b = 35;
					break;
				case 2:
					b = 12;
					break;
				case 3:
					b = 65;
					break;
				default:
					b = 67;
			}
			chs[i] = (char) (chs[i] ^ b);
		}
		return new String(chs).intern();
	}

	/**
	 * Each with method only sets its flag and returns this for chaining; calling one twice has the
	 * same effect as calling it once.
	 */
	public final ErrorReportBuilder withAppInfo()
	{
		this.includeAppInfo = true;
		return this;
	}

	public final ErrorReportBuilder withDeviceInfo()
	{
		this.includeDeviceInfo = true;
		return this;
	}

	public final ErrorReportBuilder withAndroidInfo()
	{
		this.includeAndroidInfo = true;
		return this;
	}

	public final ErrorReportBuilder withScreenshot()
	{
		this.includeScreenshot = true;
		return this;
	}

	public final ErrorReportBuilder setThread(Thread thread)
	{
		this.thread = thread;
		return this;
	}

	/**
	 * A null throwable skips the error fields, and for the screenshot it counts as neither
	 * WDException nor OutOfMemoryError, so the current activity is used.
	 */
	public final ErrorReportBuilder setThrowable(Throwable throwable)
	{
		this.throwable = throwable;
		return this;
	}

	/**
	 * The value is later passed to SimpleDateFormat.format, which treats a Number as milliseconds
	 * since the epoch.
	 */
	public final ErrorReportBuilder setErrorTime(long errorTime)
	{
		this.errorTime = errorTime;
		return this;
	}

	/**
	 * Construit les informations de rapport d'erreur avec les paramètres configurés.
	 *
	 * @return l'objet {@link ReportData} contenant les informations sur une erreur et son environnement.
	 */
	public final ReportData build()
	{
		// A new ReportData is made on each call, so one builder can produce several reports from
		// the same settings.
		ReportData reportData = new ReportData();
		Thread threadValue;
		if (this.includeAppInfo)
		{
			ApplicationRuntime2 applicationRuntime = ApplicationRuntime2.getInstance();
			WDProjet WDProjet = applicationRuntime.getProject();
			reportData.put(ReportKey.APP_NAME, applicationRuntime.getAppName());
			reportData.put(ReportKey.APP_VERSION, WDProjet.getVersionApplication());
			reportData.put(ReportKey.APP_PACKAGE_NAME, WDProjet.getPackageRacine());
			// The pattern is localized from the string table; the same pattern formats
			// ERROR_DATETIME, so both dates share one format.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MessageFormatter.localize(strings[9]));
			reportData.put(ReportKey.APP_START_DATETIME, simpleDateFormat.format(ApplicationRuntime2.getInstance().getStartTime()));
			String version = FrameworkInfo.getVersion();
			reportData.put(ReportKey.APP_FRAMEWORK_VERSION, version);
		}
		try
		{
			if (this.includeDeviceInfo)
			{
				reportData.put(ReportKey.DEVICE_MODEL, Build.MODEL);
				reportData.put(ReportKey.DEVICE_MANUFACTURER, Build.MANUFACTURER);
				reportData.put(ReportKey.DEVICE_BRAND, Build.BRAND);
			}
		}
		catch (Exception throwable1)
		{
			throw throwable1;
		}
		if (this.includeAndroidInfo)
		{
			// The OS version and codename fill a two-slot template from the table.
			reportData.put(ReportKey.ANDROID_VERSION_NUM, StringUtils.formatTemplate(strings[7], new String[]{ DeviceInfo.getOsVersion(), DeviceInfo.getCurrentCodename() }));
			reportData.put(ReportKey.ANDROID_API_LEVEL, String.valueOf(DeviceInfo.getSdkVersion()));
			// Total and available storage pass the same second argument to formatSize, so both
			// figures share one format.
			reportData.put(ReportKey.TOTAL_MEMORY_SIZE, StringUtils.formatSize(DeviceInfo.getInternalStorageTotal(), 5182));
			reportData.put(ReportKey.AVAILABLE_MEM_SIZE, StringUtils.formatSize(DeviceInfo.getInternalStorageAvailable(), 5182));
			reportData.put(ReportKey.DISPLAY_DENSITY, String.valueOf(UnitConverter.getDensity()));
			Point displaySize = HardwareLayerManager.getInstance().getDisplaySize(true);
			// Width and height fill a two-slot template from the table.
			reportData.put(ReportKey.DISPLAY_RESOLUTION, StringUtils.formatTemplate(strings[0], new String[]{ String.valueOf(displaySize.x), String.valueOf(displaySize.y) }));
		}
		// Id, name and priority each take a labelled line ending in a newline, and the group name,
		// which has no trailing newline, is added only when getThreadGroup returns a group, since
		// it returns null for a thread that has died.
		if (this.thread != null)
		{
			StringBuilder stringBuilder = new StringBuilder();
			try
			{
				threadValue = this.thread;
			}
			catch (Exception throwable1)
			{
				throw throwable1;
			}
			if (threadValue != null)
			{
				try
				{
					stringBuilder.append(strings[8]);
					stringBuilder.append(this.thread.getId());
					stringBuilder.append("\n");
					stringBuilder.append(strings[5]);
					stringBuilder.append(this.thread.getName());
					stringBuilder.append("\n");
					stringBuilder.append(strings[2]);
					stringBuilder.append(this.thread.getPriority());
					stringBuilder.append("\n");
					if (this.thread.getThreadGroup() != null)
					{
						stringBuilder.append(strings[10]);
						stringBuilder.append(this.thread.getThreadGroup().getName());
					}
				}
				catch (Exception throwable1)
				{
					throw throwable1;
				}
			}
			reportData.put(ReportKey.ERROR_THREAD, stringBuilder.toString());
		}
		if (this.errorTime > 0L)
		{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MessageFormatter.localize(strings[9]));
			reportData.put(ReportKey.ERROR_DATETIME, simpleDateFormat.format(this.errorTime));
		}
		if (this.throwable != null)
		{
			boolean wdException = this.throwable instanceof WDException;
			// The message and the Java stack trace are stored for every throwable, not just
			// WDException.
			reportData.put(ReportKey.ERROR_MESSAGE, this.throwable.getMessage());
			reportData.put(ReportKey.ERROR_STACK_TRACE, WDErreurManager.stackTraceToString(this.throwable.getStackTrace()));
			if (wdException)
			{
				WDException throwable1 = (WDException) this.throwable;
				reportData.put(ReportKey.ERROR_WL_STACK_TRACE, throwable1.getWLStackTrace());
				reportData.put(ReportKey.ERROR_SYSTEM_MESSAGE, throwable1.getSystemMessage());
				int code = throwable1.getCode();
				// A code of 0 is treated as no code, so ERROR_CODE is left out.
				if (code != 0)
				{
					try
					{
						reportData.put(ReportKey.ERROR_CODE, String.valueOf(code));
					}
					catch (Exception throwable2)
					{
						throw throwable2;
					}
				}
				String debugMessage = throwable1.getDebugMessage();
				try
				{
					// The debug message is stored only when non-empty, while the WL function and
					// process names below are stored unconditionally.
					if (!StringUtils.isEmpty(debugMessage))
					{
						reportData.put(ReportKey.ERROR_DEBUG_MESSAGE, debugMessage);
					}
				}
				catch (Exception throwable2)
				{
					throw throwable2;
				}
				reportData.put(ReportKey.ERROR_WL_FUNCTION, throwable1.getWLFunction());
				reportData.put(ReportKey.ERROR_WL_PROCESS, throwable1.getWLProcessName());
			}
		}
		boolean screenshotRequested;
		try
		{
			screenshotRequested = this.includeScreenshot;
		}
		catch (Exception throwable1)
		{
			throw throwable1;
		}
		boolean wdException;
		Activity currentActivity;
		try
		{
			// No screenshot is taken after an OutOfMemoryError, since allocating a full-screen
			// bitmap would need the memory that ran out; the early return keeps every field
			// collected so far.
			if (!screenshotRequested || this.throwable instanceof OutOfMemoryError)
			{
				return reportData;
			}
			wdException = this.throwable instanceof WDException;
		}
		catch (Exception throwable1)
		{
			throw throwable1;
		}
		if (wdException)
		{
			WDException throwable2 = (WDException) this.throwable;
			WindowInfo fenetreEnCours = throwable2.getFenetreEnCours();
			// A WDException whose window is open and displayed supplies that window's support as
			// the Activity; otherwise the current activity is used.
			if (fenetreEnCours != null && fenetreEnCours.estOuverteEtAffichee())
			{
				currentActivity = (Activity) fenetreEnCours.getSupport();
			}
			else
			{
				currentActivity = ActivityProvider.getCurrentActivity();
			}
		}
		else
		{
			currentActivity = ActivityProvider.getCurrentActivity();
		}
		// With no activity the report is returned without a screenshot.
		if (currentActivity != null)
		{
			FileOutputStream outputStream = null;
			try
			{
				// The current time in milliseconds in the file name keeps successive captures from
				// overwriting each other.
				File file = new File(currentActivity.getExternalCacheDir(), strings[6] + System.currentTimeMillis() + strings[1]);
				outputStream = new FileOutputStream(file);
				View decorView = currentActivity.getWindow().getDecorView().getRootView();
				// The view's original drawing-cache flag is saved and restored in the finally
				// block, so the view keeps its state even if the capture throws.
				boolean drawingCacheEnabled = decorView.isDrawingCacheEnabled();
				Bitmap bitmap;
				try
				{
					decorView.setDrawingCacheEnabled(true);
					// The cache bitmap is copied so the image stays usable after the cache is
					// switched back off.
					bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
				}
				finally
				{
					decorView.setDrawingCacheEnabled(drawingCacheEnabled);
				}
				// PNG is lossless, so the quality argument of 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				outputStream.flush();
				reportData.put(ReportKey.SCREENSHOT_PATH, strings[4] + file.getPath());
			}
			catch (Exception throwable3)
			{
				// Any capture or write failure is only logged, and the report is returned without
				// SCREENSHOT_PATH.
				DebugLog.logException(strings[3], throwable3);
			}
			finally
			{
				// Closes the stream whether or not the capture succeeded, including when it was
				// never opened.
				StreamUtils.closeQuietly(outputStream);
			}
		}
		return reportData;
	}
}
