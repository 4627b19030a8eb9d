/*
 * Non-cancelable dialog with no title, holding an indeterminate spinner beside a centred message,
 * built in code inside onCreate. Padding is scaled by the system display density. getMessage and
 * setMessage use the views that onCreate creates, so they work only after the dialog has been
 * created.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;

final class ProgressDialog
		extends Dialog
{
	private ProgressBar progressBar = null;
	private TextView messageView = null;

	public final String getMessage()
	{
		return this.messageView.getText().toString();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The window feature has to be requested before setContentView at the end of this method.
		this.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
		LinearLayout tmpContent = new LinearLayout( this.getContext() );
		tmpContent.setOrientation( LinearLayout.HORIZONTAL );
		this.progressBar = new ProgressBar( this.getContext() );
		this.progressBar.setIndeterminate( true );
		LinearLayout.LayoutParams tmpPB_LP = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
		tmpContent.addView( this.progressBar , tmpPB_LP );
		this.messageView = new TextView( this.getContext() );
		// Density-scaled spacing: at density 1.5, the message's left padding is floor(15) = 15 px
		// and the outer padding is floor(22.5) = 22 px.
		float density = Resources.getSystem().getDisplayMetrics().density;
		this.messageView.setPadding( (int)Math.floor( density * 10 ) , 0 , 0 , 0 );
		this.messageView.setGravity( Gravity.CENTER );
		LinearLayout.LayoutParams tmpMV_LP = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.MATCH_PARENT );
		tmpContent.addView( this.messageView , tmpMV_LP );
		int padding = (int)Math.floor( density * 15 );
		tmpContent.setPadding( padding , padding , padding , padding );
		// The dialog cannot be dismissed with the back key.
		this.setCancelable( false );
		this.setContentView( tmpContent );
	}

	public final void setMessage( String message )
	{
		// An empty message hides and clears the text view and forces the spinner visible. A
		// non-empty message shows the text and leaves the spinner's visibility as it was.
		if( StringUtils.isEmpty( message ) )
		{
			this.messageView.setVisibility( View.GONE );
			this.messageView.setText( "" );
			this.progressBar.setVisibility( View.VISIBLE );
		}
		else
		{
			this.messageView.setText( message );
			this.messageView.setVisibility( View.VISIBLE );
		}
	}
	ProgressDialog( Context context )
	{
		super( context );
	}
}
