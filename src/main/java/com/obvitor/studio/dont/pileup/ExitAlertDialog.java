/*
 * Builds the centered, untitled confirmation dialog that offers quitting, with a question text, an
 * OK button and a cancel button. The message and OK listener must be set before the first show,
 * because onCreate reads those fields once, on first show, to wire the views. Its width comes from
 * the static MainActivity.screenShortSide, so that activity must measure the screen first.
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

public final class ExitAlertDialog extends Dialog {

	private String message;
	private TextView messageView;
	private Button okButton, cancelButton;
	private Context context;
	private String okText;
	/**
	 * Height of the message view in text lines, applied with setLines in onCreate whatever the
	 * text length.
	 */
	private int lineCount = 4;
	
	public ExitAlertDialog(Context context) {
        super(context, R.style.new_dialog);
        this.context = context;
    }

    public final void setQuestionMessage() {
        this.message = context.getString(R.string.question);
    }

    private View.OnClickListener okListener;
    public final void setOkListener(View.OnClickListener listener) {
       this.okListener = listener;
    }
    
    private View.OnClickListener cancelListener;
    /**
     * Used when no cancel listener was set, so the cancel button still closes the dialog.
     */
    private View.OnClickListener defaultCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ExitAlertDialog.this.dismiss();
		}
    };
    
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_alert_dialog);

		if (null != message) {
			messageView = (TextView) findViewById(R.id.message);
			messageView.setText(message);
			messageView.setLines(lineCount);
		}

		// The OK button is wired and made visible only when a listener was given; otherwise it
		// keeps its layout visibility.
		if(null != okListener) {
			okButton = ((Button) findViewById(R.id.ok));
			okButton.setOnClickListener(okListener);
			okButton.setVisibility(View.VISIBLE);
		}
		
		if(okText != null) {
			okButton.setText(okText);
		}
		
		cancelButton = ((Button) findViewById(R.id.cancel));
		cancelButton.setVisibility(View.VISIBLE);
		
		if(cancelListener != null){
			cancelButton.setOnClickListener(cancelListener);
		} else {
			cancelButton.setOnClickListener(defaultCancelListener);
		}
		
		//set the layout's size and position;
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		// Nine tenths of the short side: a 720-pixel short side gives a 648-pixel-wide dialog in
		// either orientation.
		params.width = MainActivity.screenShortSide*9/10;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(params);
	}
	
}
