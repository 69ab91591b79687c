/*
 * Checks that an event posted on the SDK's observable after the game activity has started reaches
 * the local account server's log endpoint.
 */
package com.velvonex.sdk;

import android.app.Application;

import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.server.AccountServer;

import demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class VelvonexSDKTest {

    @Test
    public void eachEventOfTheStartedGameIsReportedToTheServerLog() throws Exception {
        // Fresh singletons keep observers and state from other tests out.
        TestSupport.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        AccountServer server = AccountServer.ensureStarted(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        EventObservable.getInstance().notifyObservers(new EventMessage(62, app));
        // Polls while running the main looper, since the report arrives asynchronously.
        TestSupport.awaitMain(() -> server.received("log").contains("{\"event_id\":62}"));
    }
}
