/*
 * Runs one static ad session shared by every activity: init starts the session and records the
 * calling Activity, the LinearLayout overload also places a single banner in the given layout, and
 * startWaiting schedules a fullscreen ad one minute later. All state is static, so init must run
 * before startWaiting or showFullscreenAd, which read session and context. With ads disabled in
 * Settings, every init overload does nothing and session stays null.
 */
package com.ma1001.tarot.en;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.revmob.ads.EnvironmentConfig;
import com.revmob.ads.banner.Banner;

public class RevMob
{

    private static Activity context;
    private static boolean adEnabled = Settings.adEnabled;
    private static boolean adTestMode = Settings.adTestMode;
    private static Banner adViewStatic;
    private static String appId;
    public static com.revmob.RevMob session;
    private static Runnable fullscreenRunnable;
    /**
     * new Handler() binds to the looper of the thread that initializes this class, and the delayed
     * fullscreen ad runs on that thread.
     */
    private static Handler handler = new Handler();
    private static final int delayMillis = 60000;

    public static void init(Activity c)
    {
        init(c, R.string.revmob_appId);
    }

    public static void init(Activity c, int idResource)
    {
        if (adEnabled)
        {
            // Only the first call reads the app id, and later calls reuse it even if they pass a
            // different resource. The Activity is the latest caller's, so ads never use a finished one.
            if (context == null)
                appId = c.getResources().getString(idResource);
            context = c;
            if (adTestMode)
                EnvironmentConfig.setTestingMode(true);
            session = com.revmob.RevMob.start(context, appId);
        }
    }

    public static void init(Activity c, LinearLayout parentView)
    {
        if (adEnabled)
        {
            init(c);
            // A banner built for an earlier Activity is replaced, because it was created with that
            // Activity as its context.
            if (adViewStatic == null || adViewStatic.getContext() != context)
                adViewStatic = session.createBanner(context);
            // The banner moves only when its parent differs, so repeated calls with the same
            // layout do not add it twice; it is detached first because a view can have only one
            // parent.
            LinearLayout oldParent = (LinearLayout) adViewStatic.getParent();
            if (oldParent != parentView)
            {
                if (oldParent != null)
                    oldParent.removeView(adViewStatic);
                parentView.addView(adViewStatic);
            }
        }
    }

    public static void startWaiting()
    {
        if (fullscreenRunnable == null)
            initRunnable();
        // Removing any pending post restarts the 60000 ms countdown instead of queueing a second
        // ad, so two calls leave one ad due a minute after the later call.
        handler.removeCallbacks(fullscreenRunnable);
        handler.postDelayed(fullscreenRunnable, delayMillis);
    }

    public static void stopWaiting()
    {
        // Before the first startWaiting there is no runnable, so nothing can be pending.
        if (fullscreenRunnable != null)
            handler.removeCallbacks(fullscreenRunnable);
    }

    private static void initRunnable()
    {
        fullscreenRunnable = new Runnable()
        {
            public void run()
            {
                showFullscreenAd();
            }
        };
    }

    public static void showFullscreenAd()
    {

        session.showFullscreenAd(context);
    }

    public static void showFullscreenOnExit(Activity activity)
    {
    }
}
