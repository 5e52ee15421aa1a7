/*
 * Drives the home screen. Start and my-creation each need the storage write permission: when it is
 * missing they ask with their own request code, and when it is held or granted they open their
 * screen. The more button's popup offers share, rate and privacy policy, and each option closes
 * the popup before starting its intent. started() consumes one started activity per call, so each
 * assertion sees only what the last action launched.
 */
package mg.ph.photoprojector;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mg.ph.photoprojector.Activities.Magic_Face_MainActivity;
import mg.ph.photoprojector.Activities.Magic_Face_MyCreationActivity;
import mg.ph.photoprojector.Activities.Magic_Face_NewBackgroundSelectionActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a home activity of its
     * own.
     */
    private final Magic_Face_MainActivity home = Robolectric.buildActivity(Magic_Face_MainActivity.class).setup().get();

    /**
     * Returns null when nothing was started, so a blocked action can be checked with assertNull.
     */
    private String started() {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startOpensFramePickerWhenPermissionHeldAndTitleUsesAssetFont() {
        Typeface font = ((TextView) home.findViewById(R.id.tv_title)).getTypeface();
        // A typeface other than the default shows the title was given a font of its own.
        assertTrue(font != null && font != Typeface.DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.start).performClick();
        assertEquals(Magic_Face_NewBackgroundSelectionActivity.class.getName(), started());
        // When the permission is already held, no request is made at all.
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void startWithoutPermissionAsksWithCode101AndTheResultDecides() {
        home.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Clears anything started so far, so each result below is judged on its own.
        shadowOf(home).clearNextStartedActivities();

        // An empty result array, as Android delivers when the request is interrupted, must start
        // nothing and show no toast.
        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[0]);
        assertNull(started());
        assertNull(ShadowToast.getLatestToast());

        // A denial shows a toast instead of opening the picker; only a grant opens it.
        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(started());
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());

        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Magic_Face_NewBackgroundSelectionActivity.class.getName(), started());
    }

    @Test
    public void myCreationAsksWithCode102AndOpensMyCreation() {
        home.findViewById(R.id.mycreation).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // My creation uses code 102, which lets the result handler tell the two buttons' requests
        // apart.
        assertEquals(102, request.requestCode);
        shadowOf(home).clearNextStartedActivities();
        home.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Magic_Face_MyCreationActivity.class.getName(), started());

        // Once the permission is held, the tap opens the screen without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.mycreation).performClick();
        assertEquals(Magic_Face_MyCreationActivity.class.getName(), started());
    }

    /**
     * Taps more and returns the latest popup window, which is the one just shown.
     */
    private PopupWindow openMore() {
        home.findViewById(R.id.more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void morePopupSharesRatesAndOpensPrivacyPolicyThenBackClosesHome() {
        String store = "http://play.google.com/store/apps/details?id=mg.ph.photoprojector";
        PopupWindow popup = openMore();
        // Share must wrap, in a chooser, an ACTION_SEND whose text names the app and ends with the
        // store address.
        popup.getContentView().findViewById(R.id.ll_tell).performClick();
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(home.getString(R.string.app_name)) && text.endsWith(store));

        popup = openMore();
        // Rate must view the store address directly.
        popup.getContentView().findViewById(R.id.ll_rate).performClick();
        assertFalse(popup.isShowing());
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        popup = openMore();
        popup.getContentView().findViewById(R.id.ll_pp).performClick();
        assertFalse(popup.isShowing());
        // Privacy policy must open its page by its address.
        assertEquals("http://studio-apps.example/privacy-policy.html", shadowOf(home).getNextStartedActivity().getDataString());

        // Back must close the home screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
