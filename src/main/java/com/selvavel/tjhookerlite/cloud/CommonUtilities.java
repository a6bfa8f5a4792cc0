package com.selvavel.tjhookerlite.cloud;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

   /**
    * Intent used to display a message in the screen.
    */
   private static final String DISPLAY_MESSAGE_ACTION =
      "com.selvavel.tjhookerlite.DISPLAY_MESSAGE";

   /**
    * Intent's extra that contains the message to be displayed.
    */
   public static final String EXTRA_MESSAGE = "message";

   /**
    * Notifies UI to display a message.
    *
    * @param context application's context.
    * @param message message to be displayed.
    */
   public static void displayMessage(Context context, String message) {
      Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
      intent.putExtra(EXTRA_MESSAGE, message);
      context.sendBroadcast(intent);
   }
}
