package com.alsania.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.CardActivity;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.PhotoFileUtils;
import com.elbedex.ui.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** A photo taken from the own card's album goes into the album, as taken, and another user praises it on the card. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @After
    public void stop() {
        app.stop();
    }

    /** FileProvider keeps the roots it first read for the whole process, but each test has its own storage: they are read again. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    private static CardActivity card(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    /** The camera is handed the picture's address as the app's content address (Android 7 on refuses a file address) and the photo it writes there is the one taken. */
    @Test
    public void theCameraWritesThePhotoThroughTheContentAddressItIsHanded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TakePictureActivity take = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        Intent capture = LoggedIn.next(take);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        org.junit.Assert.assertNotNull("the camera is handed no address", output);
        assertEquals("content", output.getScheme());
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) { // the camera's picture
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue("the photo is not where the app reads it", new java.io.File(PhotoFileUtils.cameraPhotoPath).length() > 0);
    }

    /** The album's camera tile asks for the camera; a request that ends with no answer (empty results) opens no camera. */
    @Test
    public void anUnansweredPermissionRequestOpensNoCamera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CardActivity own = card(10002);
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(own, "Bo")));
        own.findViewById(R.id.ll_card_own_liangzhao).performClick();
        MyPhotoActivity album = Robolectric.buildActivity(MyPhotoActivity.class, LoggedIn.next(own)).setup().get();
        RecyclerView photos = album.findViewById(R.id.photo_recycler);
        assertTrue("no upload tile", LoggedIn.waitFor(() -> photos.getChildCount() == 1));
        pause(); // the app drops taps closer than 500 ms
        photos.getChildAt(0).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(album).getNextStartedActivity().getAction()); // the system's permission screen
        int asked = shadowOf(album).getLastRequestedPermission().requestCode;
        album.onRequestPermissionsResult(asked, new String[0], new int[0]); // the request was interrupted
        LoggedIn.settle();
        org.junit.Assert.assertNull("the camera opened without permission", shadowOf(album).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp") // a tall screen, so the card's tabs get room below its header
    public void photoAddedToTheAlbumIsPraisedByAnotherUser() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CardActivity own = card(10002);
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(own, "Bo")));
        own.findViewById(R.id.ll_card_own_liangzhao).performClick();
        Intent toAlbum = LoggedIn.next(own);
        MyPhotoActivity album = Robolectric.buildActivity(MyPhotoActivity.class, toAlbum).setup().get();
        RecyclerView photos = album.findViewById(R.id.photo_recycler);
        assertTrue("no upload tile", LoggedIn.waitFor(() -> photos.getChildCount() == 1));
        pause(); // the app drops taps closer than 500 ms
        photos.getChildAt(0).performClick();
        Intent toCamera = LoggedIn.next(album);
        assertEquals(TakePictureActivity.class.getName(), toCamera.getComponent().getClassName());

        TakePictureActivity take = Robolectric.buildActivity(TakePictureActivity.class, toCamera).setup().get();
        Intent capture = LoggedIn.next(take);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (FileOutputStream out = new FileOutputStream(PhotoFileUtils.cameraPhotoPath)) { // the camera's picture
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(take).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue("not uploaded", LoggedIn.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(take.isFinishing());
        pause(); // the album reloads shortly after the upload
        assertTrue("not in the album", LoggedIn.waitFor(() -> photos.getChildCount() == 2));
        String tile = String.valueOf(photos.getChildAt(1).findViewById(R.id.iv_my_photo).getTag(R.id.glide_tag)); // Glide's request names the picture's address
        java.io.File sent = java.util.Arrays.stream(new java.io.File(com.alsania.utils.Utils.getStorageRootPath() + "/temp/photo").listFiles())
                .max(java.util.Comparator.comparingLong(java.io.File::lastModified)).get(); // the picture the app sent up
        try (java.io.InputStream served = new java.net.URL(tile.replaceFirst(".*model=([^,\\]]+).*", "$1")).openStream()) {
            org.junit.Assert.assertArrayEquals("the album does not show the photo taken", java.nio.file.Files.readAllBytes(sent.toPath()), served.readAllBytes());
        }

        app.as("13800000001"); // Anna praises it on Bo's card
        CardActivity other = card(10002);
        assertTrue(LoggedIn.waitFor(() -> LoggedIn.shows(other, "Bo")));
        RecyclerView otherPhotos = other.findViewById(R.id.other_photo_recycler);
        assertTrue("photo not on the card", LoggedIn.waitFor(() -> otherPhotos.getChildCount() == 1));
        TextView like = otherPhotos.getChildAt(0).findViewById(R.id.tv_photo_like);
        assertEquals("0", like.getText().toString());
        pause();
        like.performClick();
        assertTrue("not praised", LoggedIn.waitFor(() -> "已赞！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", like.getText().toString());

        app.as("13800000002"); // Bo views the photo from his album and deletes it
        com.alsania.ui.HomeLogin.tapShown(photos.getChildAt(1));
        Intent toPhoto = LoggedIn.next(album);
        com.alsania.ui.PhotoScrollActivity photo = Robolectric.buildActivity(com.alsania.ui.PhotoScrollActivity.class, toPhoto).setup().get();
        assertTrue("the photo is not shown", LoggedIn.waitFor(() -> photo.photoImage != null && photo.photoImage.isShown()
                && photo.photoImage.getDrawable() != null));
        com.alsania.ui.HomeLogin.tapShown(photo.findViewById(R.id.fl_photoscroll_delete));
        com.alsania.ui.HomeLogin.tapShown(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.dravanex.R.id.btn_custom_notice_dialog_right));
        assertTrue("not deleted", LoggedIn.waitFor(photo::isFinishing));
        assertTrue("still in the album", LoggedIn.waitFor(() -> photos.getChildCount() == 1));
    }
}
