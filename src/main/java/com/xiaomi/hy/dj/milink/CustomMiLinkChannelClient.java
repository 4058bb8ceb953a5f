/*
 * Sends one packet through the MiLink simple channel and blocks the calling thread until a reply,
 * a failure or a timeout. sendDataBySimpleChannel checks the packet, then starts a MessageTask
 * whose request hands the packet to MiLinkService with a listener that completes the task. It then
 * waits on getChannelResult. Each caught failure is logged and ends in a null return, so callers
 * see null rather than an exception.
 */
package com.xiaomi.hy.dj.milink;

import android.text.TextUtils;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.base.MessageTask;
import com.mi.milink.sdk.client.MiLinkChannelClient;
import com.mi.milink.sdk.client.MiLinkException;
import com.mi.milink.sdk.debug.MiLinkLog;
import com.mi.milink.sdk.session.common.ResponseListener;

import java.net.URLEncoder;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CustomMiLinkChannelClient extends MiLinkChannelClient {

	@Override
	public PacketData sendDataBySimpleChannel(final PacketData packet, final int connTimeout) {
		// A null packet or an empty command fails fast with IllegalArgumentException, before any
		// task is started.
		if (packet == null) {
			throw new IllegalArgumentException(" packet is null");
		}
		if (TextUtils.isEmpty(packet.getCommand())) {
			throw new IllegalArgumentException("Packet's command is null");
		}

		MessageTask task = new MessageTask() {
			@Override
			protected void request(String svcToken, String cxt, int timeout) {
				MiLinkService.getInstance().sendPacketBySimpleChannel(packet,
						new ResponseListener() {

							@Override
							public void onDataSendFailed(int errCode, String detailMsg) {
								// The guard keeps a late callback from overwriting a task that is
								// already cancelled or completed, so the first outcome wins.
								if (!isCancelled() && !isDone()) {
									setException(new MiLinkException(errCode, detailMsg));
								}

								if (TextUtils.isEmpty(detailMsg)) {
									return;
								}
								try {
									URLEncoder.encode(detailMsg, "UTF-8");
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onDataSendSuccess(int cmdId, PacketData response) {
								if (!isCancelled() && !isDone()) {
									set(response);
								}
							}
						}, connTimeout);

			}
		}.start();
		String detailName = null;
		try {
			// wait a little longer than the connection timeout itself
			return task.getChannelResult(connTimeout + 5000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			detailName = e.getClass().getSimpleName();
			MiLinkLog.e("MiLinkChannelClient", "task InterruptedException", e);
			// Restores the interrupt flag that was cleared when the exception was thrown, so code
			// higher up the stack can still see the interruption.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			detailName = e.getClass().getSimpleName();
			Throwable throwable = e.getCause();
			// A MiLinkException cause is logged on its own, without the wrapper, because it
			// carries the error code and detail set in onDataSendFailed.
			if (throwable != null && throwable instanceof MiLinkException) {
				MiLinkLog.e("MiLinkChannelClient", "", throwable);
			} else {
				MiLinkLog.e("MiLinkChannelClient", "task ExecutionException", e);
			}
		} catch (CancellationException e) {
			detailName = e.getClass().getSimpleName();
			MiLinkLog.e("MiLinkChannelClient", "task CancellationException", e);
		} catch (TimeoutException e) {
			detailName = e.getClass().getSimpleName();
			MiLinkLog.e("MiLinkChannelClient", "task TimeoutException, detailName=" + e.getClass().getName());
		}
		if (!TextUtils.isEmpty(detailName)) {
			try {
				URLEncoder.encode(detailName, "UTF-8");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
