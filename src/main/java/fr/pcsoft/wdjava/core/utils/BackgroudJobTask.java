/*
 * Runs a scheduled job's work off the main thread for the JobService that created it. onPreExecute
 * looks up a WDCallback named in the job extras and refuses a missing or unsuitable one.
 * doInBackground runs the callback, except when the app is in the background and too little time
 * has passed since a time stored in the extras. onPostExecute or onCancelled then reports the job
 * finished to the JobService, without rescheduling.
 */
package fr.pcsoft.wdjava.core.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.util.Log;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.types.WDChaine;

public final class BackgroudJobTask extends AsyncTask<Void,Void,JobParameters> {
	
	private JobService	oInvoker;
	private JobParameters p_p;
	private WDCallback	oCallback;
	
	/**
	 * Built once at class load: keys[2] and keys[3] are keys into the job extras, and keys[0] and
	 * keys[1] wrap the callback name in the error log.
	 */
	private final static String[] keys;
	static {
		keys = new String[]{
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars("")),
				decrypt(toXorChars(""))
		};
	}
	
	public BackgroudJobTask(JobService _oInvoker,
			JobParameters _p_p) {
		oInvoker = _oInvoker;
		p_p = _p_p;
	}
	

	
	@Override
	protected void onCancelled(JobParameters _p) {

		// Uses the stored parameters, because the result passed to onCancelled may be null when
		// doInBackground never completed.
		oInvoker.jobFinished(p_p, false);
	}
	
	@Override
	protected void onPreExecute() {

		String sCallback = p_p.getExtras().getString(keys[2]);		
		if (!StringUtils.isEmpty(sCallback)) {
			// on va retrouver le callback associé à ce service
			oCallback = WDCallback.getCallback(new WDChaine(sCallback),0);
		}
		
		// A null callback, or one whose getTarget() is not null, is refused. The job is removed
		// from the scheduler so it does not fire again, and cancel(false) makes AsyncTask call
		// onCancelled instead of onPostExecute.
		if (oCallback==null || oCallback.getTarget()!=null) {
			Log.e("",keys[0] + sCallback + keys[1]);
			
			// on annule pour les prochains appels...
			WDBackgroudTaskScheduler.getJobScheduler().cancel(p_p.getJobId());
			
			cancel(false);
		}
	}

	@Override
	protected void onPostExecute(JobParameters _p_p) {
		// la tache est terminée, on l'indique
		oInvoker.jobFinished(_p_p, false);
	}
	
	@Override
	protected JobParameters doInBackground(Void... params) {
		boolean bExecute = oCallback!=null;
		
		// The time check applies only in the background. For example, with a minimum period of
		// 60000 ms and a stored time 20000 ms ago, 20000 < 60000, so the callback is skipped.
		if (!ApplicationRuntime2.getInstance().isInForeground()) {
			// on vérifie la date en question
			long lPeriod = p_p.getExtras().getLong(keys[3]);
			if ((System.currentTimeMillis()-lPeriod)<WDBackgroudTaskScheduler.getMinPeriod()) {
				bExecute = false;
			}
		}
		
		if (bExecute) {
			// on a trouvé un callback !
			oCallback.execute();
		}
		
		// Returned unchanged so that onPostExecute can hand it to jobFinished.
		return p_p;
	}
	
   /**
    * XORs each char in place with the mask, cycling through its five entries by index, and interns
    * the result.
    */
   private static String decrypt(char[] chars) {
		char cMask[] = {95, 41, 75, 96, 112};

		for (int i=0,_nSize=chars.length;_nSize>i;i++)
			chars[i] = (char)(chars[i] ^ cMask[i%cMask.length]);
		return new String(chars).intern();
	}

	/**
	 * Only a one-char input gets an extra XOR with 112; longer inputs pass through unchanged.
	 */
	private static char[] toXorChars(String _sInput) {
		char[] ___cChars = _sInput.toCharArray();
		if (___cChars.length==1)___cChars[0]^=112;
		return ___cChars;
	}
}
