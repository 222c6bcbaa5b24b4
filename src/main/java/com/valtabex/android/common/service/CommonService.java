/*
 * Runs a 60-step countdown when started with Control.TIMING stored under KEY in the intent extras,
 * and posts each value on the default EventBus as a COUNTDOWN EventMessage. A shared flag in
 * Constant.INSTANCE is set when the countdown subscribes and cleared when it completes or errors.
 * Start requests that arrive while the flag is set are ignored, so only one countdown runs at a
 * time. The subscription is kept in a CompositeDisposable so that onDestroy can cancel it.
 */
package com.valtabex.android.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.valtabex.android.common.Constant;
import com.valtabex.android.common.event.EventMessage;
import com.valtabex.android.common.utils.RxTimeHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class CommonService extends Service {
    public static final String KEY = "key";
    /**
     * Command values read from the extras under KEY; the only one is TIMING.
     */
    public enum Control {//事件
        TIMING// 计时
    }
    /**
     * Created in the constructor, so it exists before any onStartCommand call can add a
     * subscription to it.
     */
    private CompositeDisposable mCompositeDisposable;
    public CommonService() {
        mCompositeDisposable = new CompositeDisposable();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent !=null){
            Bundle bundle = intent.getExtras();
            if (bundle !=null){
                // getSerializable returns null when KEY is absent, which is caught below; a
                // non-Control value under KEY would fail this cast.
                Control control = (Control) bundle.getSerializable(KEY);
                if (control != null){
                    switch (control){
                        case TIMING:{
                            // Guard against a second countdown while one is running.
                            if (!Constant.INSTANCE.getIS_COUNTDOWN()) {
                                RxTimeHelper.countdown(60).subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        // The flag is set at subscription, before the first tick,
                                        // so a start request arriving mid-countdown sees it.
                                        Constant.INSTANCE.setIS_COUNTDOWN(true);
                                        mCompositeDisposable.add(disposable);
                                    }
                                    @Override
                                    public void onNext(Integer number) {
                                        EventBus.getDefault().post(new EventMessage(EventMessage.EventState.COUNTDOWN, number));
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        // Clearing the flag on error as well as on completion lets
                                        // a later TIMING request start a new countdown.
                                        Constant.INSTANCE.setIS_COUNTDOWN(false);
                                    }
                                    @Override
                                    public void onComplete() {
                                        Constant.INSTANCE.setIS_COUNTDOWN(false);
                                    }
                                });
                            }
                        }
                        break;
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset here because clear() disposes the subscription, and after that neither onComplete
        // nor onError runs, so the flag would otherwise stay set.
        Constant.INSTANCE.setIS_COUNTDOWN(false);
        mCompositeDisposable.clear();
    }
}
