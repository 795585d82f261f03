package com.beldetor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beldetor.resources.StringResourceIds;

import java.io.File;

public class ShareUtils {

    /**
     * Opens the share chooser for plain text; the context is expected to be an activity.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(StringResourceIds.how_to_share)));
    }

    /**
     * Opens the share chooser for the PNG file at path, handed over as a file Uri.
     */
    public static void shareImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, context.getString(StringResourceIds.how_to_share)));
    }

}
