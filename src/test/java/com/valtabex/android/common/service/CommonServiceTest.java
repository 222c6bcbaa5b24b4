/*
 * Drives CommonService's countdown with a virtual clock and records each COUNTDOWN value it posts
 * on EventBus. It checks the run from 60 down to 0, that a start during a run is ignored, and that
 * a later start begins again.
 */
package com.valtabex.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valtabex.android.common.Constant;
import com.valtabex.android.common.event.EventMessage;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The verification-code countdown that BaseActivity.countdown() starts. */
@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {
    /**
     * Virtual time: seconds pass only when pass() advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final List<Integer> ticks = new ArrayList<>();

    @Subscribe
    public void onEventMessage(EventMessage event) {
        if (event.getState() == EventMessage.EventState.COUNTDOWN) {
            ticks.add((Integer) event.getObject());
        }
    }

    @Before
    public void setUp() {
        // Every computation scheduler RxJava hands out becomes the test clock; this is set before
        // the service starts so that its timer uses it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The flag lives in a shared object, so a previous test could have left it true.
        Constant.INSTANCE.setIS_COUNTDOWN(false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    private void pass(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Runs the work each tick queued on the main looper before the test looks at the ticks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent timing() {
        return new Intent().putExtra(CommonService.KEY, CommonService.Control.TIMING);
    }

    @Test
    public void countsDownOnceAndASecondStartWhileRunningAddsNothing() {
        // 60 comes at start, then one value a second: after two seconds the list holds 60, 59 and
        // 58.
        ServiceController<CommonService> service = Robolectric.buildService(CommonService.class, timing()).create().startCommand(0, 1);
        pass(2);
        assertEquals(Arrays.asList(60, 59, 58), ticks);
        assertTrue(Constant.INSTANCE.getIS_COUNTDOWN());

        // A start while running neither restarts nor doubles the ticks: one second adds only 57.
        service.withIntent(timing()).startCommand(0, 2);
        pass(1);
        assertEquals(Arrays.asList(60, 59, 58, 57), ticks);

        pass(57);
        // 57 more seconds reach 0, giving 61 values from 60 down to 0, and the flag is cleared.
        assertEquals(61, ticks.size());
        assertEquals(0, (int) ticks.get(60));
        assertFalse(Constant.INSTANCE.getIS_COUNTDOWN());

        // once finished, a new start counts from 60 again
        service.withIntent(timing()).startCommand(0, 3);
        // No time passes; the new 60 is posted at once.
        pass(0);
        assertEquals(60, (int) ticks.get(61));
    }
}
