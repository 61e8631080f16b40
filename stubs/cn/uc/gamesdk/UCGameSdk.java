// Stand-in for the UC game SDK, which can't be had here: an in-process fake that sends the events
// PelneraGameChannelApi listens for. It hands each event to the registered receivers' methods
// annotated @Subscribe with that event number. Pay answers "user left the pay screen" without an
// order, i.e. unpaid, unless a test calls setPayAnswersPaid(true).
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static final int EVENT_INIT_SUCC = 1;
    private static final int EVENT_LOGIN_SUCC = 4;
    private static final int EVENT_CREATE_ORDER_SUCC = 7;
    private static final int EVENT_PAY_USER_EXIT = 8;
    private static final int EVENT_LOGOUT_SUCC = 13;
    private static final int EVENT_EXIT = 15;

    private static final UCGameSdk sdk = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean initialised = false;
    private boolean payAnswersPaid = false;
    private SDKParams lastRoleData;
    private SDKParams lastPayParams;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        initialised = true;
        send(EVENT_INIT_SUCC, null);
    }

    public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        send(EVENT_LOGIN_SUCC, "sid_" + UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        send(EVENT_LOGOUT_SUCC, null);
    }

    public void exit(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        send(EVENT_EXIT, null);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        lastRoleData = params;
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        lastPayParams = params;
        OrderInfo order = new OrderInfo();
        if (payAnswersPaid) {
            send(EVENT_CREATE_ORDER_SUCC, order);
        }
        send(EVENT_PAY_USER_EXIT, order);
    }

    /**
     * For tests only: true makes pay send "order created" (7) before "user left" (8), i.e. paid.
     */
    public void setPayAnswersPaid(boolean paid) {
        payAnswersPaid = paid;
    }

    public SDKParams getLastRoleData() {
        return lastRoleData;
    }

    public SDKParams getLastPayParams() {
        return lastPayParams;
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (!initialised) {
            throw new AliNotInitException("sdk not initialised");
        }
    }

    private void send(int event, Object data) {
        for (SDKEventReceiver receiver : receivers) {
            for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        call(receiver, method, data);
                    }
                }
            }
        }
    }

    private void call(SDKEventReceiver receiver, Method method, Object data) {
        try {
            method.setAccessible(true);
            if (method.getParameterCount() == 0) {
                method.invoke(receiver);
            } else {
                method.invoke(receiver, data);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
