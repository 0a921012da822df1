/*
 * Builds an ACTION_SEND intent whose subject is prefixed with the app's label and shows it through
 * a chooser, so the user picks the mail app. requestNewFeature sends an empty body, and
 * reportAProblem sends device details plus the log text.
 */
package com.elvefen.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvefen.common.Shared;

/**
 * Opens the user's mail app with a feedback message.
 */
public final class Mailer {

    private Mailer() {
    }

    public static void requestNewFeature() {
        send("Feature request", "");
    }

    /**
     * The message carries the device and the latest entries of the app's log.
     */
    public static void reportAProblem() {
        send("Problem report", "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + "\n\nLog:\n" + Log.getText());
    }

    private static void send(String subject, String text) {
        Context context = Shared.context();
        Intent mail = new Intent(Intent.ACTION_SEND);
        // This type limits the chooser to apps that handle mail rather than any sharing target.
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(
                context.getPackageManager()) + ": " + subject);
        mail.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(mail, subject);
        // Shared.context can be the application context before an activity is set, and starting an
        // activity from there needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
