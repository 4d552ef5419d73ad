package com.lorvetor.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lorvetor.sdk.core.GameConfig;

/**
 * Shows toasts on the looper passed in, so code on any thread can post to it.
 */
public class ToastHandler extends Handler {

	public ToastHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = GameConfig.getContext();
		switch (msg.what) {
		// show a toast with the text in obj and the duration in arg1
		case 1:
			if (msg.obj != null && msg.obj instanceof String) {
				// arg1 is passed unchanged as the duration, so senders should use
				// Toast.LENGTH_SHORT or Toast.LENGTH_LONG. Other what values are ignored.
				Toast.makeText(context, (String) msg.obj, msg.arg1).show();
			}
			break;
		}
	}
}
