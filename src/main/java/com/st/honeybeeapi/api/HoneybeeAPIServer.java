/*
 * Startup order matters: HotStatus.loadFile runs first, then thrift.port is read from
 * SysUtil.configFile, then the thread-pool server blocks in serve() for the life of the process.
 */
package com.st.honeybeeapi.api;

import com.st.honeybeeapi.HotStatus;
import com.st.honeybeeapi.thrift.HoneybeeAPIThrift;
import com.st.honeybeeapi.util.SysUtil;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;

/**
 * Starts the Thrift service: loads the settings and every rule file, then serves HoneybeeAPI on
 * thrift.port with the binary protocol.
 */
public class HoneybeeAPIServer {

	public static void main(String[] args) throws Exception {
		HotStatus.loadFile();
		// Integer.parseInt throws NumberFormatException if thrift.port is missing or not a number,
		// which stops startup before any socket opens.
		int port = Integer.parseInt(SysUtil.configFile.getProperty("thrift.port"));
		TServerSocket serverSocket = new TServerSocket(port);
		TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(serverSocket)
				.protocolFactory(new TBinaryProtocol.Factory())
				.processor(new HoneybeeAPIThrift.Processor<>(new HoneybeeAPI())));
		server.serve();
	}
}
