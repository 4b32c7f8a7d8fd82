package photoeditor.filterra.squareimage.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the start screen; it has no work to do and stops at once.
 */
public class BackgroundService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
