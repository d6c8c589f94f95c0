/*
 * Stand-in for the device DroidPoker runs on (its launcher, touch screen and display): launches
 * the app from the MAIN/LAUNCHER intent of its manifest in Robolectric, performs the actions of
 * -Dactions in order, then writes the screen (and an open dialog) as PNG under target/ and prints
 * each visible text with its id name. An action is a view's id name or the text it shows (a tap),
 * "rotate" (a configuration change) or "relaunch" (close the app and open it again).
 *   mvn -q test -Dtest=Device -Dactions="dealButton flipView1 dealButton"
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Device {
    private ActivityController<? extends Activity> mController;
    private boolean mLandscape;

    @Test
    public void run() throws Exception {
        launch();
        for (String action : System.getProperty("actions", "").trim().split("\\s+")) {
            if (action.equals("rotate")) {
                mLandscape = !mLandscape;
                RuntimeEnvironment.setQualifiers(mLandscape ? "+land" : "+port");
                mController.configurationChange().visible();
            } else if (action.equals("relaunch")) {
                mController.pause().stop().destroy();
                launch();
            } else if (!action.isEmpty()) {
                View view = find(action);
                if (view == null)
                    System.out.println("no view on the screen: " + action);
                else
                    view.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        show(mController.get().getWindow().getDecorView(), "target/screen.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            show(dialog.getWindow().getDecorView(), "target/dialog.png");
    }

    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        mController = Robolectric.buildActivity(activity, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view with that id name, or showing that text, in an open dialog first. */
    private View find(String name) {
        Activity activity = mController.get();
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View root : new View[] {dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                activity.getWindow().getDecorView()}) {
            if (root == null)
                continue;
            View view = root.findViewById(id);
            if (view == null || !view.isShown())
                view = findText(root, name);
            if (view != null)
                return view;
        }
        return null;
    }

    private View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    private void show(View root, String png) throws Exception {
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    private void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            String id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "(no id)";
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            printTexts(((ViewGroup) view).getChildAt(i));
    }
}
