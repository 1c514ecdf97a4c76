/*
 * Keeps one static, non-cancelable progress dialog. showLoadingDialog builds a new one only when
 * none is showing, and cancelLoading closes it.
 */
package net.briverix.tataais140.payment;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

	static ProgressDialog progressDialog;

	public static void showLoadingDialog(Context ctx, String title) {

		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage(title);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	public static void cancelLoading() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Nulling the field lets go of the dialog and its Context, so the next show builds a
			// fresh one.
			progressDialog = null;
		}
	}
}
