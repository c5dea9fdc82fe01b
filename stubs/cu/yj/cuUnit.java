/*
 * Stand-in for outside code (not part of this project) that closes the billing's second
 * confirmation: it only records the call in Android's log.
 */
package cu.yj;

import android.content.Context;
import android.util.Log;

public class cuUnit {
	public static void go_1(Context context) {
		Log.i("cuUnit", "go_1");
	}
}
