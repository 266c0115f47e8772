/*
 * Launches the image intents and records where their files should land. pickImageFromCamera and
 * cropImage each make a fresh jpg in the external cache directory, named by a prefix and the
 * current time. They store its uri in a static field and ask the other app to write there.
 * getImageAbsolutePath19 turns a returned uri into a file path.
 */
package com.vellavex.lock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the gallery, camera and cropper apps; their results come back to the activity under
 * REQUEST_ALBUM, REQUEST_CAMERA and REQUEST_CROP.
 */
public class ImageUtils {
    /**
     * The three request codes differ, so onActivityResult can tell which launch returned.
     */
    public static final int REQUEST_CAMERA = 1024;
    public static final int REQUEST_ALBUM = 4096;
    public static final int REQUEST_CROP = 16384;
    /**
     * Where the camera writes its photo, and where the cropper writes the cropped image.
     */
    public static Uri imageUriFromCamera;
    public static Uri cropImageUri;

    public static void pickImageFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public static void pickImageFromCamera(Activity activity) {
        // The uri is stored before launching because the photo is written to it; a second launch
        // replaces it.
        imageUriFromCamera = newImageUri(activity, "camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void cropImage(Activity activity, Uri source) {
        cropImageUri = newImageUri(activity, "crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Square aspect and a 300 by 300 output; return-data false keeps the image out of the
        // result intent, so it is written only to cropImageUri.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private static Uri newImageUri(Context context, String prefix) {
        return Uri.fromFile(new File(context.getExternalCacheDir(), prefix + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * The file path behind a file or media content uri, or null when it has none.
     */
    public static String getImageAbsolutePath19(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        // Content uris are queried for the DATA column. The cursor is closed by
        // try-with-resources, and a null or empty cursor yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
