/*
 * Exercises UserInfoActivity for logged-in user 1: avatar changes through the popup's album button
 * (request 103) or camera button (102), then the crop screen (104), then upload; and the nickname
 * through CommonInputActivity (106) with its input rules. Robolectric does not run the launched
 * screens on its own. So the test builds each screen from the captured intent, drives it, and
 * hands its result back to the profile with receiveResult, playing the part of the system. Results
 * are checked in the stub server's users and uploads tables, in toasts, and in the login JSON
 * saved in shared preferences.
 */
package com.zallaro.bitan.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.dzq.widget.FormNormal;
import com.google.gson.Gson;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.CommonInputParam;
import com.zallaro.bitan.ui.activity.common.CommonInputActivity;
import com.zallaro.bitan.ui.activity.cut.ClipImageActivity;
import com.zallaro.bitan.ui.activity.mine.UserInfoActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Profile: avatar from the album or the camera, cropped, compressed, uploaded; the nickname. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Started and stopped around each test; user() and the upload lookups read its store.
     */
    private StubServer server;
    private UserInfoActivity info;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The login comes before the activity is built, so the profile opens for user 1.
        TestSupport.login(server, 1);
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static File picture(File file) throws Exception {
        // Draws a solid red 300 by 200 bitmap and writes it as a quality-90 JPEG. The same file is
        // returned, so a caller can pass it on as a picked image or a camera output.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the avatar row and then the popup's button. */
    private ShadowActivity.IntentForResult pick(int button) {
        info.findViewById(R.id.lay_head).performClick();
        // This is the popup that the avatar row tap just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        // Null if the button started nothing for a result.
        return shadowOf(info).getNextStartedActivityForResult();
    }

    /** The crop screen the profile opened, confirmed; its result goes back to the profile. */
    private void cropAndUpload() throws Exception {
        // The crop request appears only after the picker result has been delivered, so this must
        // be called after receiveResult.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(104, crop.requestCode);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.tv_clip_confirm).performClick();
        // The latest toast is the failure message, so a refused crop explains itself.
        assertEquals(ShadowToast.getTextOfLatestToast(), Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The crop request's own intent goes back with the clip's result, so the profile matches
        // it to request 104.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        // Waits until the user's avatar key in the store takes the avatar/1/ prefix, which shows
        // the upload finished; the settle then gives the toast and the preference write time to
        // land.
        TestSupport.waitFor(() -> Store.str(user(), "userAvatar").startsWith("avatar/1/"));
        TestSupport.settle(200);
    }

    private com.google.gson.JsonObject user() {
        // Looked up again on each call, so every read sees the current row.
        return server.store().find("users", "userId", 1);
    }

    @Test
    public void avatarFromAlbumIsCroppedCompressedUploadedAndStored() throws Exception {
        ShadowActivity.IntentForResult album = pick(R.id.tv_select_album);
        assertEquals(103, album.requestCode);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File source = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg"));
        // A picked image arrives as a file URI in the result data, as a gallery would return it.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        cropAndUpload();

        String key = Store.str(user(), "userAvatar");
        // The upload record is found through the same key stored on the user, which ties the
        // stored avatar to the bytes actually sent.
        com.google.gson.JsonObject upload = server.store().find("uploads", "key", key);
        assertTrue(Store.num(upload, "size") > 0);
        assertEquals("image/jpeg", Store.str(upload, "contentType"));
        assertEquals(info.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // The saved login JSON must carry the new key, so the local copy matches the server.
        assertTrue(SharedPreferencesUtil.getInstance().getString("key_login_user_info", "").contains(key));
    }

    @Test
    public void avatarFromCameraGoesThroughTheSameCrop() throws Exception {
        // Granting the camera permission first lets the button launch the capture intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = pick(R.id.tv_take_photo);
        assertEquals(102, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Constant.uri, output);
        // The test writes the photo itself at the output URI, then delivers RESULT_OK with null
        // data. So the profile must read the image from Constant.uri and not from the result
        // intent.
        picture(new File(output.getPath()));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload();
    }

    @Test
    public void cancelledPickerAndRefusedCameraChangeNothing() throws Exception {
        ShadowActivity.IntentForResult album = pick(R.id.tv_select_album);
        // A cancelled pick must not open the crop screen.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(info).getNextStartedActivityForResult());

        // With the camera permission denied, the tap below must not lead to an upload; the stored
        // avatar stays an empty string.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.lay_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_take_photo).performClick();
        TestSupport.settle(100);
        assertEquals("", Store.str(user(), "userAvatar"));
    }

    /** The nickname screen as the profile opens it, with its text typed in. */
    private CommonInputActivity nicknameScreen(String typed) {
        info.findViewById(R.id.lay_nick_name).performClick();
        // The nickname row opens CommonInputActivity for request 106; the screen is then built
        // from that same intent so it gets the profile's parameters.
        ShadowActivity.IntentForResult input = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(106, input.requestCode);
        CommonInputActivity screen = Robolectric.buildActivity(CommonInputActivity.class, input.intent).setup().get();
        FormNormal field = (FormNormal) screen.findViewById(R.id.lay_nick_name);
        field.getEtValue().setText(typed);
        return screen;
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShown() throws Exception {
        CommonInputActivity screen = nicknameScreen("新名字abc");
        android.view.View save = screen.findViewById(R.id.tv_right_title);
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving calls the server, so the screen finishes only after the reply; the stored
        // userName is checked after that.
        TestSupport.waitFor(() -> screen.isFinishing());
        assertEquals("新名字abc", Store.str(user(), "userName"));
        // Handing the screen's result back shows that the profile updates its nickname row and the
        // saved login JSON from it.
        shadowOf(info).receiveResult(new Intent(info, CommonInputActivity.class), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("新名字abc", ((FormNormal) info.findViewById(R.id.lay_nick_name)).getText());
        assertTrue(SharedPreferencesUtil.getInstance().getString("key_login_user_info", "").contains("新名字abc"));
    }

    @Test
    public void nicknameRules() throws Exception {
        CommonInputActivity screen = nicknameScreen("");
        FormNormal field = (FormNormal) screen.findViewById(R.id.lay_nick_name);
        android.view.View save = screen.findViewById(R.id.tv_right_title);
        // Save stays disabled while the field is empty.
        assertFalse(save.isEnabled());

        field.getEtValue().setText("a!@#");
        // The field drops the symbols as they are typed, leaving one character, which is below the
        // minimum length of 2 named in the toast.
        assertEquals("a", field.getText());
        save.performClick();
        assertEquals(String.format(screen.getString(R.string.input_limit_hint), "2"), ShadowToast.getTextOfLatestToast());

        // A leading space is refused with its own toast.
        field.getEtValue().setText(" ab");
        save.performClick();
        assertEquals(screen.getString(R.string.not_AllowFirstAndEndContainsSpace), ShadowToast.getTextOfLatestToast());

        // Twenty letters are cut to 16 as they are typed. No save is tapped, so the screen stays
        // open and the server keeps the old name.
        field.getEtValue().setText("abcdefghijklmnopqrst");
        assertEquals(16, field.getText().length());
        TestSupport.settle(200);
        assertFalse(screen.isFinishing());
        assertEquals("币探老王", Store.str(user(), "userName"));
    }

    @Test
    public void anInputScreenThatUploadsNothingReturnsItsText() throws Exception {
        // A hand-built parameter object makes the screen just return its text on save, with no
        // server call.
        CommonInputParam param = new CommonInputParam("Remark", "Your remark", "");
        param.btnRight = "OK";
        Intent intent = new Intent(info, CommonInputActivity.class).putExtra("intent_extra_data", new Gson().toJson(param));
        CommonInputActivity screen = Robolectric.buildActivity(CommonInputActivity.class, intent).setup().get();
        ((FormNormal) screen.findViewById(R.id.lay_nick_name)).getEtValue().setText("my note");
        screen.findViewById(R.id.tv_right_title).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The typed text comes back under intent_extra_data, and the unchanged userName shows
        // nothing was sent.
        assertEquals("my note", shadowOf(screen).getResultIntent().getStringExtra("intent_extra_data"));
        assertEquals("币探老王", Store.str(user(), "userName"));
    }
}
