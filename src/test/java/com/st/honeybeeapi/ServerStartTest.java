/*
 * Starts the Thrift server on a background thread, connects a binary-protocol client once the port
 * accepts, and checks the answer to one call.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.st.honeybeeapi.api.HoneybeeAPIServer;
import com.st.honeybeeapi.thrift.HoneybeeAPIThrift;

/**
 * The start: HoneybeeAPIServer.main serves on thrift.port and a Thrift client gets an answer.
 */
public class ServerStartTest {

	@BeforeEach
	void expiredAccount() {
		TestAccounts.only(TestAccounts.EXPIRED);
	}

	@Test
	void serverAnswersThriftClient() throws Exception {
		Thread server = new Thread(() -> {
			try {
				HoneybeeAPIServer.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A daemon thread, so the server, which keeps running, does not hold the JVM open after
		// the test.
		server.setDaemon(true);
		server.start();
		TSocket socket = new TSocket("127.0.0.1", 9090);
		// Retries until the server listens: up to 101 attempts 200 ms apart, about 20 seconds,
		// after which the last connection error is rethrown. Port 9090 must match thrift.port.
		for (int i = 0; !socket.isOpen(); i++) {
			try {
				socket.open();
			} catch (TTransportException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		HoneybeeAPIThrift.Client client = new HoneybeeAPIThrift.Client(new TBinaryProtocol(socket));
		// the stand-in refuses the expired session five times: the count falls back to one page
		assertEquals(1, client.statusPageCount("1000000003"));
		socket.close();
	}
}
