// Stand-in for com.mi.milink.sdk.base.MessageTask (MiLink SDK, served by no registry): only the members this tree calls.
package com.mi.milink.sdk.base;

import com.mi.milink.sdk.aidl.PacketData;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future that the subclass completes from its request callbacks with set or setException.
 */
public abstract class MessageTask extends FutureTask<PacketData> {
    public MessageTask() {
        super(new Callable<PacketData>() {
            @Override
            public PacketData call() {
                return null;
            }
        });
    }

    /**
     * This build holds no MiLink session, so no service token or context is passed.
     */
    protected abstract void request(String svcToken, String cxt, int timeout);

    public MessageTask start() {
        request(null, null, 0);
        return this;
    }

    public PacketData getChannelResult(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return get(timeout, unit);
    }
}
