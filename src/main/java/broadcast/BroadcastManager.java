/*
 * Registration stores each receiver and filter pair twice: once by receiver and once under every
 * action of the filter. sendBroadcast looks up records by the intent's action, checks the full
 * filter, then posts one runnable that calls every match on the main looper. Both maps are guarded
 * by the receivers lock. The singleton keeps only the application context, not the context passed
 * in.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Broadcasts within the app: receivers registered for an action get each matching intent on the
 * main thread. A record marked dead is skipped, even when its broadcast is already on its way.
 */
public class BroadcastManager {
    /**
     * One registration; a receiver registered twice with different filters gets two records.
     */
    public static class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        /**
         * Read on the main thread just before each delivery.
         */
        public boolean dead;

        public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    private static BroadcastManager instance;
    public final Context appContext;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<>();

    private BroadcastManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that threads share one instance; only the first caller's context is used.
     */
    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // One lock, receivers, guards both maps, the same one sendBroadcast takes.
        synchronized (receivers) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList<ReceiverRecord> records = receivers.get(receiver);
            if (records == null) {
                records = new ArrayList<>();
                receivers.put(receiver, records);
            }
            records.add(record);
            // A filter with no actions is stored under the receiver only, so no broadcast ever
            // reaches it.
            for (int i = 0; i < filter.countActions(); i++) {
                ArrayList<ReceiverRecord> actionRecords = actions.get(filter.getAction(i));
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>();
                    actions.put(filter.getAction(i), actionRecords);
                }
                actionRecords.add(record);
            }
        }
    }

    /** Returns whether any receiver matched; they are called later, on the main thread. */
    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<ReceiverRecord> matches = new ArrayList<>();
        synchronized (receivers) {
            ArrayList<ReceiverRecord> records = actions.get(intent.getAction());
            if (records != null) {
                for (ReceiverRecord record : records) {
                    // match returns a negative code when the action, data or categories fail, and
                    // the record is skipped.
                    if (record.filter.match(appContext.getContentResolver(), intent, false, "BroadcastManager") >= 0) {
                        matches.add(record);
                    }
                }
            }
        }
        if (matches.isEmpty()) {
            return false;
        }
        // Delivery runs later, outside the lock, even when sendBroadcast is called on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ReceiverRecord record : matches) {
                    if (!record.dead) {
                        record.receiver.onReceive(appContext, intent);
                    }
                }
            }
        });
        return true;
    }
}
