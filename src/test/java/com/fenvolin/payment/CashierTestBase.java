/*
 * Gives each payment test a fresh cashier server, an API client pointed at it and one order to
 * pay. startCashier sets Protocol.HOST before creating and initialising the API, then creates
 * "order1" at "10.00". stopCashier stops the server and calls Protocol.changeToOnline. Network
 * replies arrive on other threads while the screens run on Robolectric's main looper. So call
 * wraps one API request in a Reply, and await spins the looper until that reply has come.
 */
package com.fenvolin.payment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvolin.payment.api.IPayAPI;
import com.fenvolin.payment.api.PayAPIFactory;
import com.fenvolin.payment.model.BindCardInfo;
import com.jalnelix.android.lib.client.core.cancellable.Cancellable;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import cashier.CashierServer;

/**
 * Runs the cashier stand-in on a free local port (or -Dcashier.port) and points Protocol.HOST at it.
 */
public abstract class CashierTestBase {

    protected CashierServer server;
    protected IPayAPI api;

    @Before
    public void startCashier() throws Exception {
        server = new CashierServer(Integer.getInteger("cashier.port", 0));
        // HOST is static and is set before createAPI, so every request in this test goes to this
        // server.
        Protocol.HOST = server.url();
        api = PayAPIFactory.createAPI(RuntimeEnvironment.getApplication());
        api.init("app1", "");
        // Every test starts with this order; the screens reach it through the token extra
        // "order1".
        server.createOrder("order1", "10.00");
    }

    @After
    public void stopCashier() {
        server.stop();
        Protocol.changeToOnline();
    }

    /**
     * Only the card number varies; the holder's name, ID number and phone are fixed, and later
     * tests rely on the phone.
     */
    public static BindCardInfo cardInfo(String cardNo) {
        BindCardInfo info = new BindCardInfo();
        info.cardNo = cardNo;
        info.userName = "张三";
        info.credentialNumber = "110101199001011234";
        info.phoneNumber = "13912345678";
        return info;
    }

    /** Runs the main looper, its clock 10 ms on each turn, until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass only advances the looper's clock by 10
        // ms, so delayed tasks run without real waiting; yielding lets the network threads post
        // their replies.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        // Checked once more, so a condition that turns true on the last pass still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** What one callback got. */
    public static class Reply<T> implements ThorCallback<T> {
        /**
         * A completed call sets either status and result or error; a success whose status is null
         * never counts as answered, so call times out.
         */
        public ThorStatus status;
        public T result;
        public ThorException error;

        @Override
        public void onSuccess(ThorStatus status, T result) {
            this.status = status;
            this.result = result;
        }

        @Override
        public void onFailure(ThorException error) {
            this.error = error;
        }

        public boolean answered() {
            return status != null || error != null;
        }
    }

    /** Makes one call and waits for its callback. */
    public static <T> Reply<T> call(Class<T> resultType, Function<ThorCallback<T>, Cancellable> request) {
        Reply<T> reply = new Reply<>();
        // The request must return a non-null Cancellable, or the test fails before waiting.
        assertNotNull(request.apply(reply));
        await(reply::answered);
        return reply;
    }
}
