/*
 * Turns incoming Firebase data messages into actions chosen by the numeric "type" field. Type 1
 * posts a notification that opens the message's url when tapped, with a large icon downloaded from
 * img_url when that works. Type 2 posts a plain notification titled with the app name. Type 3
 * opens the url at once, with no notification. Other types do nothing. Types 1 and 2 both notify
 * with id 0, so a new notification replaces the one shown before. downloadBitmap fetches the image
 * synchronously, on the thread that delivers the message.
 */
package net.elvotro.moamma.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.elvotro.moamma.R;
import net.elvotro.moamma.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bitmap image = null;
        String imgUrl = "";
        String title;
        String message;
        String clickAction;
        Uri sound;

        // A message with a missing or non-numeric "type" is ignored, before any other field is read.
        int type;
        try {
            type = Integer.valueOf(remoteMessage.getData().get("type"));
        } catch (NumberFormatException e) {
            return;
        }

        message = remoteMessage.getData().get("message");

        Logger.log("type is :" + type);
        if (type == 1) {
            String url = remoteMessage.getData().get("url");

            title = remoteMessage.getData().get("title");
            imgUrl = remoteMessage.getData().get("img_url");
            // A missing img_url becomes "" so the length checks below work on a real string.
            if (imgUrl == null) imgUrl = "";
            // Only urls longer than 10 characters are fetched; shorter, empty or missing values skip
            // the download.
            if (imgUrl.length() > 10) {
                try {
                    // A null result means the image could not be fetched or decoded; the check
                    // further down then picks the notification without a large icon.
                    image = downloadBitmap(imgUrl);
                } catch (IOException e) {
                    Logger.log("khata roi da");
                    imgUrl = "";
                }
            }

            // Creating an Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Wraps the view intent in a PendingIntent so the notification can launch it later,
            // when the user taps it.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            PendingIntent pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


            Logger.log("type is:" + type + ",url is:" + url + " ,title:" + title + ",message:" + message);
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Notification no;
            if (imgUrl.length() > 10 && image != null)
                no = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_giftbox)
                        .setLargeIcon(image)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSound(sound)
                        .setContentIntent(pending)
                        .setAutoCancel(true)
                        .build();
            else
                no = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_giftbox)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSound(sound)
                        .setContentIntent(pending)
                        .setAutoCancel(true)
                        .build();
            NotificationManager nom = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nom != null) nom.notify(0, no);
        } else if (type == 2) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Type 2 reads only "message". It has no content intent and no auto-cancel, so tapping
            // it launches nothing.
            Notification no = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_giftbox)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setSound(sound)
                    .build();
            NotificationManager nom = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nom != null) nom.notify(0, no);
        } else if (type == 3) {
            // run browser
            clickAction = remoteMessage.getData().get("url");
            title = remoteMessage.getData().get("title");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickAction));
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            // Starts the view activity straight from the service context, building its task stack
            // first.
            stackBuilder.startActivities();
        }
    }

    /**
     * Downloads an image from the Internet
     *
     * @param imageHttpAddress The http address of the image we want to download
     * @return the image as a Bitmap, or null if it could not be loaded
     */
    Bitmap downloadBitmap(String imageHttpAddress) throws IOException {
        URL imageURL = null;
        Bitmap imagebmp = null;
        HttpURLConnection conn = null;
        try {
            imageURL = new URL(imageHttpAddress);

            conn = (HttpURLConnection) imageURL.openConnection();
            // Sends an explicit User-agent header with the image request.
            conn.setRequestProperty("User-agent", "Mozilla/4.0");
            conn.connect();

            InputStream in = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and a null
            // bitmap is returned in that case too.
            imagebmp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {

        } finally {
            // Runs whether or not reading failed, so the connection is released in both cases.
            if (conn != null) conn.disconnect();
        }

        return imagebmp;
    }


}
