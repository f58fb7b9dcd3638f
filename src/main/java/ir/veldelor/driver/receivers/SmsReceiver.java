/*
 * Splits incoming SMS broadcasts into single messages and passes each message body to one
 * listener. The listener is held statically, so nothing is parsed until bindListener has supplied
 * one.
 */
package ir.veldelor.driver.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so a listener bound once reaches whichever receiver instance handles the broadcast.
     */
    private static SmsListener mListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if (mListener != null) {
            Object[] pdus = (Object[]) data.get("pdus");
            // A long SMS can arrive as several PDUs, and each part becomes a separate
            // messageReceived call, so the listener sees fragments rather than the joined text.
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                smsMessage.getDisplayOriginatingAddress();
                String messageBody = smsMessage.getMessageBody();
                mListener.messageReceived(messageBody);
            }
        }

    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    public interface SmsListener {
        void messageReceived(String messageText);

    }

}
