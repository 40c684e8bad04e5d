/*
 * Base for the app's AsyncTasks that report to an optional Handler. Subclasses post messages
 * identified by their what code, with or without a Bundle, and both sendMessage overloads do
 * nothing when the handler is null.
 */
package elnevo.zennebex.de.apppublishing.tasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class BaseAsyncTask<P, T, R> extends AsyncTask<P, T, R> {

   private Handler mHandler;

    public BaseAsyncTask(Handler mHandler) {
        this.mHandler = mHandler;
    }

    protected void sendMessage(int what) {

        if (this.mHandler != null) {

            Message message = new Message();
            message.what = what;
            mHandler.sendMessage(message);
        }
    }
    protected void sendMessage(int what, Bundle data) {

        if (this.mHandler != null) {

            Message message = new Message();
            message.what = what;
            message.setData(data);
            mHandler.sendMessage(message);
        }
    }
}
