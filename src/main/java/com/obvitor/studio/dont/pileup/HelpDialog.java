/*
 * Shows the game's help text in a centered, untitled dialog with one acknowledge button.
 * setHelpMessage and setOkListener must run before the first show, since onCreate reads the
 * message, listener and label once. It then sizes the window from MainActivity.screenShortSide.
 */
package com.obvitor.studio.dont.pileup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvitor.studio.hex.fever.R;

public final class HelpDialog extends Dialog {

	private String message;
	private TextView messageView;
	private int lineCount = 4;
	private Button okButton;
	private Context context;
	private String okText;
	
	
	public HelpDialog(Context context) {
        super(context, R.style.new_dialog);
        this.context = context;
    }

    public final void setHelpMessage() {
        this.message = context.getString(R.string.game_help);
    }

    private View.OnClickListener okListener;
    public final void setOkListener(View.OnClickListener listener) {
    	// Besides storing the listener, sets the button label, which onCreate applies after wiring
    	// the button.
    	this.okText = context.getString(R.string.i_known);
    	this.okListener = listener;
    }

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.simgle_btn_alert_dialog);

		if (null != message) {
			messageView = (TextView) findViewById(R.id.message);
			messageView.setText(message);
			// The message area is held at exactly lineCount lines, four, regardless of text
			// length.
			messageView.setLines(lineCount);
		}

		if(null != okListener) {
			okButton = ((Button) findViewById(R.id.ok));
			okButton.setOnClickListener(okListener);
			okButton.setVisibility(View.VISIBLE);
		}
		
		if(okText != null) {
			okButton.setText(okText);
		}
		
		//set the layout's size and position;
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		// A 1080-pixel short side gives a 972-pixel-wide window.
		params.width = MainActivity.screenShortSide*9/10;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(params);
	}
}
