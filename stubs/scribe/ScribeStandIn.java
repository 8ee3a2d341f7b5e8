import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.json.JSONException;
import org.json.JSONObject;

import scribe.thrift.LogEntry;
import scribe.thrift.ResultCode;
import scribe.thrift.scribe_2;

/**
 * Stand-in for a Scribe server, which cannot be had here.
 *
 * A Thrift server on 127.0.0.1 implementing scribe_2 (framed transport, binary protocol, as
 * HDFSService.scribeThrift talks). Each entry of each Log call is appended to the file, in the
 * order received, as one line: the JSON object {"category":...,"message":...}, so category and
 * message (its CRLF included) can be read back exactly. Every call is answered ResultCode.OK.
 *
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=ScribeStandIn -Dexec.args="1463 target/scribe-entries.log"
 */
public class ScribeStandIn implements scribe_2.Iface {

	private final Path file;

	public ScribeStandIn(Path file) {
		this.file = file;
	}

	@Override
	public synchronized ResultCode Log(List<LogEntry> messages) {
		try (Writer out = new FileWriter(file.toFile(), StandardCharsets.UTF_8, true)) {
			for (LogEntry entry : messages) {
				out.write(new JSONObject().put("category", entry.getCategory())
						.put("message", entry.getMessage()).toString() + "\n");
			}
		} catch (IOException | JSONException e) {
			throw new RuntimeException(e);
		}
		// A real Scribe server may answer TRY_LATER when it cannot take messages yet; this one
		// never does, and it keeps nothing beyond appending to the one file.
		return ResultCode.OK;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path file = Paths.get(args[1]).toAbsolutePath();
		Files.createDirectories(file.getParent());
		TServerSocket socket = new TServerSocket(new java.net.InetSocketAddress("127.0.0.1", port));
		TThreadPoolServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
				.transportFactory(new TFramedTransport.Factory())
				.protocolFactory(new TBinaryProtocol.Factory(false, false))
				.processor(new scribe_2.Processor<>(new ScribeStandIn(file))));
		System.out.println("scribe stand-in on 127.0.0.1:" + port + ", entries in " + file);
		server.serve();
	}
}
