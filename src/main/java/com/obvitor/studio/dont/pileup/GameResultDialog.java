/*
 * Shows a result dialog whose main number counts up from zero to a total, with a second text line
 * and a play-again button. startCountUp stores the total and a per-tick step. On the first show,
 * onCreate creates a ResultTimerHandler and sends the first tick; on later calls startCountUp
 * sends it directly. ResultTimerHandler reads and writes elapsed, step, total and messageView, so
 * those fields are package-visible. dismiss drops pending ticks so the count stops with the
 * dialog.
 */
package com.obvitor.studio.dont.pileup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvitor.studio.hex.fever.R;

public final class GameResultDialog extends Dialog {

	private Context context;
	TextView messageView;
	private TextView message2View;
	private String message;
	private String message2;
	private Button okButton;
	private String okText;

	public GameResultDialog(Context context) {
		super(context, R.style.new_dialog);
		this.context = context;
	}

	public final void setDefaultMessage() {
		message = context.getString(R.string.i_known);
	}

	private View.OnClickListener okListener;

	/**
	 * Also sets the button label to the play-again string, which onCreate applies after wiring the
	 * button.
	 */
	public final void setOkListener(View.OnClickListener listener) {
		this.okText = context.getString(R.string.play_again);
		okListener = listener;
	}
	
	public final void setMessage2(CharSequence msg) {
		if(message2 != null) {
			message2 = msg.toString();
		}
		// Once setDefaultMessage2 has set message2, calls replace it so onCreate shows the newest
		// text; after the first show the view is updated directly.
		if(message2View != null) {
			message2View.setText(msg);
		}
	}

	int total;
	int step;
	int elapsed;
	public final void startCountUp(CharSequence msg, int total) {
		if(msg != null) {
			message = msg.toString();
		}
		this.total = total ;
		// The total is reached in sixty steps: a total of 600 gives step 10, so the count climbs
		// by 10 on each tick.
		step = this.total /  60;
		elapsed = 0;
		// Before the first show messageView is null, so ticking starts from onCreate instead.
		if(messageView != null) {	
			messageView.setText(elapsed + "");
			timerHandler.sendEmptyMessage(10);
		}
		
	}
	
	Handler timerHandler;
	
	public final void setDefaultMessage2() {
		message2 = context.getString(R.string.i_known);
	}
	
	@Override
	public final void dismiss() {
		if(timerHandler != null) {
			// Removes the queued tick so the count-up stops when the dialog closes.
			timerHandler.removeMessages(10);
		}
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_result_alert_dialog);

		if (null != message) {
			messageView = (TextView) findViewById(R.id.message);
			messageView.setText(message);
		}

		if (null != message2) {
			message2View = (TextView) findViewById(R.id.message2);
			message2View.setText(message2);
		}

		if (null != okListener) {
			okButton = ((Button) findViewById(R.id.ok));
			okButton.setOnClickListener(okListener);
			okButton.setVisibility(View.VISIBLE);
		}

		if (okText != null) {
			okButton.setText(okText);
		}

		// set the layout's size and position;
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		params.width = MainActivity.screenShortSide * 9 / 10;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(params);
		
		timerHandler = new ResultTimerHandler(this);
		messageView.setText(elapsed + "");
		timerHandler.sendEmptyMessage(10);

	}

}
