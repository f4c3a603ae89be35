package com.wellarel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellarel.Constant.QuickStartPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Base of the job tests: the backend stand-in with its seed state, and the waits the screens need. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.AndroidRetrofit.class, instrumentedPackages = "retrofit2")
public abstract class AppTest {
    /** The seed's demo member (stubs/backend/seed.json). */
    protected static final String MID = "WL1000001", PASSWORD = "demo1234", MOBILE = "9876543210";

    protected Backend backend;

    /** On Android, Retrofit answers enqueue() on the main thread (KycActivity's callbacks); on the JVM it does not. */
    @Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class AndroidRetrofit {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            return new Handler(Looper.getMainLooper())::post;
        }
    }

    @Before
    public void startBackend() {
        backend = Backend.start();
        backend.reset();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** What LoginActivity stores for a signed-in member, with the seed's session pair. */
    protected void signIn() {
        Context c = context();
        QuickStartPreferences.setString(c, "uid", "app-" + MID);
        QuickStartPreferences.setString(c, "track_id", MID);
        QuickStartPreferences.setString(c, "user_name", "Rahul Sharma");
        QuickStartPreferences.setString(c, "user_mobile", MOBILE);
        QuickStartPreferences.setString(c, "user_email", "rahul.sharma@example.com");
        QuickStartPreferences.setString(c, "sponser_id", "WL1000000");
        QuickStartPreferences.setString(c, "parent_id", "WL1000000");
        QuickStartPreferences.set_Boolean(c, "user_state", true);
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(context(), type));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending answers land: waits a little while the main looper runs. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Types the value into the field with this id under root (a fragment's or a row's view). */
    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The activity that this one started last, or null. */
    protected static Intent started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Shows tab index of the host's R.id.viewPager_tabHost and returns the view of its fragment of this type. */
    protected static View page(AppCompatActivity host, int index, Class<? extends Fragment> type) {
        ((ViewPager) host.findViewById(R.id.viewPager_tabHost)).setCurrentItem(index, false);
        settle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The texts of every row of the list, each bound as the list binds it, in order. */
    @SuppressWarnings("unchecked")
    protected static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(texts(holder.itemView));
        }
        return out;
    }

    /** The texts of the TextViews under view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Every request so far went over HTTPS, and none carried these fields in its URL. */
    protected void assertSentSafely(String... secrets) {
        for (String request : backend.requests()) {
            assertTrue(request, request.startsWith("https "));
            for (String name : secrets) assertFalse(request, request.matches("(?i).*[?&]" + name + "=.*"));
        }
    }

    /** Pulls the swipe-refresh with the session expired, and waits until the refusal shows. */
    protected void refreshRefused(SwipeRefreshLayout refresh) throws Exception {
        QuickStartPreferences.setString(context(), "uid", "expired");
        ShadowToast.reset();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor("refusal", () -> "Session expired, please login again".equals(ShadowToast.getTextOfLatestToast()));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A refused refresh of a list with rows takes the rows off the screen too. */
    protected void assertRefusedRefreshEmpties(SwipeRefreshLayout refresh, RecyclerView list) throws Exception {
        assertTrue(list.getChildCount() > 0);
        refreshRefused(refresh);
        waitFor("rows gone", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return list.getChildCount() == 0;
        });
    }

    /** The message of the latest support AlertDialog while it shows, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return !(dialog instanceof android.support.v7.app.AlertDialog) || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
