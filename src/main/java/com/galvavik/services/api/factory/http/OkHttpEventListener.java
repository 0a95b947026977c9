/*
 * Logs each OkHttp call lifecycle event by name with the seconds elapsed since callStart, giving a
 * timing trace of the DNS, connect, header and body phases. Every override only forwards its event
 * name to printEvent. callStart also resets the reference time, so the other numbers are
 * meaningful only after this listener has received a callStart.
 */
package com.galvavik.services.api.factory.http;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpEventListener extends EventListener {
	private static final Logger log = LoggerFactory.getLogger(OkHttpEventListener.class);
	/**
	 * Holds the System.nanoTime reference for this listener instance; every callStart it receives
	 * overwrites it.
	 */
	private long callStartNanos;

	private void printEvent(String name) {
		long nowNanos = System.nanoTime();
		// The match is on the string, so only the name passed by the callStart override resets the
		// reference; before that, elapsed is measured from zero.
		if (name.equals("callStart")) {
			callStartNanos = nowNanos;
		}
		// Dividing by 1e9 turns nanoseconds into seconds: 250000000 ns elapsed logs as "0.25
		// dnsStart", and the callStart line itself logs 0.0.
		long elapsedNanos = nowNanos - callStartNanos;
		log.info("{} {}", (elapsedNanos / 1000000000d), name);
	}

	@Override
	public void callEnd(Call call) {
		printEvent("callEnd");
	}

	@Override
	public void callStart(Call call) {
		printEvent("callStart");
	}

	@Override
	public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
		printEvent("connectEnd");
	}

	@Override
	public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
		printEvent("connectStart");
	}

	@Override
	public void connectionAcquired(Call call, Connection connection) {
		printEvent("connectionAcquired");
	}

	@Override
	public void connectionReleased(Call call, Connection connection) {
		printEvent("connectionReleased");
	}

	@Override
	public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
		printEvent("dnsEnd");
	}

	@Override
	public void dnsStart(Call call, String domainName) {
		printEvent("dnsStart");
	}

	@Override
	public void requestBodyEnd(Call call, long byteCount) {
		printEvent("requestBodyEnd");
	}

	@Override
	public void requestBodyStart(Call call) {
		printEvent("requestBodyStart");
	}

	@Override
	public void requestHeadersEnd(Call call, Request request) {
		printEvent("requestHeadersEnd");
	}

	@Override
	public void requestHeadersStart(Call call) {
		printEvent("requestHeadersStart");
	}

	@Override
	public void responseBodyEnd(Call call, long byteCount) {
		printEvent("responseBodyEnd");
	}

	@Override
	public void responseBodyStart(Call call) {
		printEvent("responseBodyStart");
	}

	@Override
	public void responseHeadersEnd(Call call, Response response) {
		printEvent("responseHeadersEnd");
	}

	@Override
	public void responseHeadersStart(Call call) {
		printEvent("responseHeadersStart");
	}
}
