/*
 * Shows a dimmed screen with an optional animation, a hidden progress bar and a prompt while it
 * waits for an NFC tag, then hands each detected tag to a background task. The mode taken from the
 * launch intent decides what happens: read the tag, write the tag carried in EXTRA_TAG, or, for
 * mode 3, register push callbacks for that tag. Foreground dispatch is enabled in onResume and
 * disabled in onPause, so tag intents reach onNewIntent only while the activity is in front.
 * activeTask is shared by onNewIntent, onStop and onDestroy.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class WDNFCActivity extends Activity {

	/**
	 * These mode values are read from EXTRA_MODE. ACTION_READ and ACTION_WRITE reuse them, while
	 * ACTION_FORMAT and ACTION_PROGRAM share the value 3.
	 */
	static public final int MODE_READ = 1;
	static public final int MODE_WRITE = 2;
	
	static public final int ACTION_READ = MODE_READ;
	static public final int ACTION_WRITE = MODE_WRITE;
	static public final int ACTION_FORMAT = 3;
	static public final int ACTION_PROGRAM = 3;
	
	/**
	 * Strings computed once at class load and used as intent actions, extra keys, resource names
	 * and message keys.
	 */
	private static final String[] decodedStrings = new String[]{
		decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
		,decodeChars(toEncodedChars(""))
	};	
	
	static final public String EXTRA_MODE = decodeChars(toEncodedChars("")); 
	static final public String EXTRA_DETAILS = decodeChars(toEncodedChars("")); 
	static final public String EXTRA_TAG = decodeChars(toEncodedChars("")); 

	
	/**
	 * Background task handling the current tag; null until the first accepted tag arrives, and set
	 * back to null in onDestroy.
	 */
	AsyncTask activeTask = null;
	private NfcAdapter nfcAdapter = null;
	private TextView messageView = null;
	private LinearLayout rootLayout = null;
	private ProgressBar progressBar = null;
	private int mode = MODE_READ;	
	
	
	
	/**
	 * Replaces the prompt text and reveals the progress bar that onCreate hid.
	 */
	final void showMessage( final String msg ) {
		messageView.setText(msg);	
		this.progressBar.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onNewIntent( Intent intent)
	{
		super.onNewIntent(intent);
		if (intent!=null)
        {   
           final String actionIntent = intent.getAction();
           // Only these three action strings start tag processing; any other intent is ignored.
           if (decodedStrings[2].equals(actionIntent) || decodedStrings[4].equals(actionIntent) || decodedStrings[0].equals(actionIntent))
           {
        	   // a task is already processing a tag
        	   if (activeTask!=null && !activeTask.isCancelled())
        	   {
        		   return;
        	   }
        	   final Tag tag= intent.getParcelableExtra( decodedStrings[3]);
        	   // Feedback is given for every accepted tag, including mode 3, where neither branch
        	   // below starts a task.
        	   DeviceInfo.vibrateFor(350);
        	   if (mode == MODE_READ) {
        		   activeTask = new TagReadTask2( this );
        		   // execute runs the task asynchronously, so onNewIntent returns at once.
        		   activeTask.execute(tag);
        		   
        	   }         	   
        	   else if (mode == MODE_WRITE) {
        		   activeTask = new TagWriteTask( this );
        		   // getIntent() still returns the launch intent because onNewIntent does not call
        		   // setIntent, so the source data is whatever was supplied when the activity was
        		   // started.
        		   final Parcelable tagNfcSrc= getIntent().getParcelableExtra(EXTRA_TAG);
        		   activeTask.execute(tag,tagNfcSrc);
        	   }
           }           
        }
	}
	
	
	@Override
	protected void onCreate( Bundle bundle) {
		super.onCreate(bundle);
		Window window = getWindow(); 
		// The no-title feature has to be requested before setContentView, which is why the window
		// setup comes first.
		window.requestFeature( Window.FEATURE_NO_TITLE ); 
		window.addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );  
		WindowManager.LayoutParams params = getWindow().getAttributes();  
		// Dims the content behind this window with a dim amount of 0.8.
		params.dimAmount = 0.8f;  
		window.setAttributes(params);
		
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity( Gravity.CENTER );

		
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
	    ImageView imageView = new ImageView(this);  
	    rootLayout.addView(imageView, linearParams);
	    
	    Resources mResources = getResources();
	    // Looks up a resource by name and type at run time. getIdentifier returns 0 when no such
	    // resource exists, and in that case the image is left without an animation.
	    final int resId = mResources.getIdentifier( decodedStrings[7], decodedStrings[8], getPackageName() );
	    DebugLog.trace(resId, 0L, decodedStrings[5]);
	    if (resId>0) {
	    	imageView.setBackgroundResource(resId);  
	    	// The background is cast to AnimationDrawable, and start begins cycling its frames.
	    	AnimationDrawable progress = (AnimationDrawable) imageView.getBackground();  
	    	progress.start();
	    }
	    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
	    progressBar.setIndeterminate(true);
	    rootLayout.addView(progressBar,linearParams);	
	    // Hidden until showMessage is called.
	    progressBar.setVisibility( View.GONE );
	    
	    final Intent intent = getIntent();
	    // Falls back to MODE_READ when there is no intent or no EXTRA_MODE extra.
	    mode = intent!=null ? intent.getIntExtra( EXTRA_MODE, MODE_READ ) : MODE_READ;
	    String msg = intent!=null ? intent.getStringExtra(decodedStrings[1]) : "";
	    // default message depending on the mode
	    if (StringUtils.isEmpty(msg)) {
	    	// ACTION_PROGRAM matches mode 3; any other mode value leaves msg as it was.
	    	switch( mode ) {
	    	case MODE_READ : msg = MessageFormatter.getString(decodedStrings[6]);  break;	    	
	    	case MODE_WRITE : msg = MessageFormatter.getString(decodedStrings[10]);  break;
        	case ACTION_PROGRAM : msg = MessageFormatter.getString(decodedStrings[9]);  break;
	    	}
	    }        
	    
	    messageView = new TextView(this);
	    messageView.setGravity(Gravity.CENTER);
	    messageView.setText(msg);  
	    rootLayout.addView(messageView,linearParams);
	    
        
	    setContentView(rootLayout);
		
	    nfcAdapter = NfcAdapter.getDefaultAdapter(this);	    
	    
	    // In mode 3 the tag from the launch intent is registered for NDEF push. This happens
	    // before the adapter null check, so the call is made even when nfcAdapter is null.
	    if (mode == ACTION_PROGRAM) {
    	   final WDNFCManager.TagNFC tag = intent.getParcelableExtra( EXTRA_TAG );
    	   NdefPushHelper.setupPushCallbacks(nfcAdapter, tag,  this );
        }
	    
        if (nfcAdapter == null) {
        	// With no NFC adapter, the activity finishes immediately with result code 1.
        	setResult(1);
        	finish();
        }       
	}
	
	
	
	/**
	 * Builds the launch intent. FLAG_ACTIVITY_SINGLE_TOP lets a running instance receive later
	 * intents through onNewIntent instead of a new instance being created. The application's NFC
	 * message is attached only when it is non-empty; otherwise onCreate falls back to a per-mode
	 * default.
	 */
	static public final Intent creerIntent(Context context) {
		 Intent intent = new Intent( context, WDNFCActivity.class );
         intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP);
         final String msgApp = ApplicationRuntime2.getInstance().getNfcMessage(); 
         if (!StringUtils.isEmpty(msgApp)) {
        	 intent.putExtra( decodedStrings[1], msgApp);
         }
         return intent;
	}
	
	
	 @Override
	 protected void onResume()
	 {	 
	      super.onResume();
	      if (nfcAdapter != null) {
	    	  // The pending intent targets this same activity with SINGLE_TOP, so dispatched tags
	    	  // arrive in onNewIntent.
	    	  final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	    	  // While the activity is resumed, tags whose intents match the single action filter
	    	  // are delivered to it first. Android requires the matching disableForegroundDispatch
	    	  // call in onPause.
	    	  nfcAdapter.enableForegroundDispatch( this, contentIntent , new IntentFilter[]{ new IntentFilter(decodedStrings[0] )}, null );
	      }
	 }
	 @Override
	 protected void onPause()
	 {
	      super.onPause();	      
	      if (nfcAdapter != null) {
	    	  nfcAdapter.disableForegroundDispatch(this);
	      }
	 }
	 
	
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 // Drops the references so the task and the adapter are not held after destruction.
		 activeTask = null;
		 nfcAdapter = null;
	 }
	 
	 @Override
	 protected void onStop() {
		 super.onStop();
		 // Cancels the running task, allowing interruption, when the activity stops. A cancelled
		 // task no longer makes onNewIntent skip new tags.
		 if (activeTask!=null && !activeTask.isCancelled()) {
			 activeTask.cancel(true);
		 }
	 }
	 
	 
	 
	    
	 @Override
	 public void onBackPressed() {
		 super.onBackPressed();
		 // Result 0 is set on back press, distinct from the 1 set in onCreate when no adapter
		 // exists.
		 this.setResult( 0 );
		 finish();
	 }
	 

	 /**
	  * Works like the SSH session helper but with its own five constants: each char is XORed with
	  * the key for index % 5. For example, index 6 gives 6 % 5 = 1, which selects 0xb.
	  */
	 private static String decodeChars(char[] dataChars) {
		    int len = dataChars.length;
		    for(int index=0; len>index; ++index) {
		        char ch = dataChars[index];
		        switch(index % 5)
		        {
		        case 0:
		            ch ^= 0x60;
		            break;
		        case 1:
		            ch ^= 0xb;
		            break;
		        case 2:
		            ch ^= 0x63;
		            break;
		        case 3:
		            ch ^= 0x2e;
		            break;
		        default:
		            ch ^= 0x76;
		        }   
		        dataChars[index] = ch;
		    }
		    return new String(dataChars).intern();
		}
		
		/**
		 * A single-character string has its only char XORed with 0x76; strings of any other length
		 * are copied unchanged.
		 */
		private static char[] toEncodedChars(String str) {
		    char[] obfsChars = str.toCharArray();
		    if( obfsChars.length == 1 ) obfsChars[0] ^= 0x76;
		    return obfsChars;
		}
	 
}
