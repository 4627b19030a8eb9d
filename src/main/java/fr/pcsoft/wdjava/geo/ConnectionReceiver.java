/*
 * Reacts to the result broadcast of a location-client connection resolution. It clears the
 * tracker's resolving flag. On RESULT_OK it connects the tracker's client; on any other result it
 * hands the stored error code back to the tracker. It unregisters itself from the stored activity
 * after every delivery, so it must be registered with that same activity and handles one broadcast
 * per registration.
 */
package fr.pcsoft.wdjava.geo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectionReceiver extends BroadcastReceiver {
	
        /**
         * Extra key read from the incoming intent, built once at class load by the XOR helpers
         * below.
         */
        private final static String EXTRA_RESULT_CODE = 
            decryptChars(toKeyChars(""));         

        final GoogleLocationTracker connector;
        final Activity activity;
        final int errorCode;
        

        ConnectionReceiver(GoogleLocationTracker connector, int errorCode, Activity activity) {
            super();
            this.connector = connector;
            this.errorCode = errorCode;
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try
            {
                connector.setResolving(false);
                // A missing extra reads as 0, which differs from RESULT_OK (-1), so it takes the
                // error branch.
                if (intent.getIntExtra(EXTRA_RESULT_CODE, 0) == Activity.RESULT_OK) {
                    // Connecting only when the client is neither connecting nor connected avoids a
                    // second connect call on a client already under way.
                    if (!connector.getClient().isConnecting()
                            && !connector.getClient().isConnected()) {
                        connector.getClient().connect();
                    }
                } else {
                        connector.handleServicesError(errorCode);
                }
            }
            finally
            {
                // Le receiver est toujours désenregistré auprès de l'activité mémorisée
                activity.unregisterReceiver(this);
            }
        }

        /**
         * Each character is XORed in place with one of five fixed keys chosen by its index modulo
         * 5, and the result is interned.
         */
        private static String decryptChars(char[] cArray) {
            final int length = cArray.length;
            for (int i = 0; length > i; ++i) {
                final char cKey;
                switch (i % 5) {
                    case 0:
                        cKey = 0x79;
                        break;
                    case 1:
                        cKey = 0x45;
                        break;
                    case 2:
                        cKey = 0x5;
                        break;
                    case 3:
                        cKey = 0x1a;
                        break;
                    default:
                        cKey = 0x4;
                        break;
                }
                cArray[i] = (char) (cArray[i] ^ cKey);
            }
            return new String(cArray).intern();
        }

        /**
         * A one-character literal is XORed with 4 first; longer literals pass through as their
         * char array unchanged.
         */
        private static char[] toKeyChars(String str) {
            final char[] cArray = str.toCharArray();
            if (cArray.length == 1) {
                cArray[0] = (char)(cArray[0] ^ 4);
            }
            return cArray;
        }
    }
