/*
 * Turns crawled Weibo records into Scribe LogEntry lists and sends such a list to a Scribe server
 * over Thrift. Each builder method serializes each record into one message line ending in CRLF and
 * tags it with a category name; scribeThrift then delivers a whole list in one Log call. Comments,
 * accounts and forwards go through Wand.object2String, originalStatus writes its JSON by hand, and
 * accountRelation writes id pairs. Calls share no state apart from the static logger and the
 * scribe.thrift.ip and scribe.thrift.port entries, which are read from SysUtil.configFile on every
 * send.
 */
package com.st.honeybeeapi.hdfs;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.st.conversion.magic.Wand;
import com.st.conversion.pojo.WeiboAccount;
import com.st.conversion.pojo.WeiboComment;
import com.st.conversion.pojo.WeiboForward;
import com.st.conversion.pojo.WeiboMicroBlog;
import com.st.honeybeeapi.util.CawlType;
import com.st.honeybeeapi.util.SysUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;

import scribe.thrift.LogEntry;
import scribe.thrift.scribe_2;

/**
 * Builds Scribe log entries from crawled Weibo data and sends them to Scribe.
 */
public class HDFSService {
	
	static Logger log = Logger.getLogger(HDFSService.class);
	
	/**
	 * Opens a new connection for each call, so each batch costs one connect and close. The port
	 * property must parse as an int; otherwise a NumberFormatException is thrown before any
	 * connection is made.
	 */
	public void scribeThrift(List<LogEntry> logEntries) throws UnknownHostException, IOException, TException{
		String thriftIp = SysUtil.configFile.getProperty("scribe.thrift.ip");
		int port = Integer.parseInt(SysUtil.configFile.getProperty("scribe.thrift.port"));
		// The Socket constructor connects at once, so an unreachable host fails here with an
		// IOException and no entry is sent.
		TSocket sock = new TSocket(new Socket(thriftIp,port));
		TFramedTransport transport = new TFramedTransport(sock);
		// The binary protocol is built with strict read and strict write both off, and the same
		// protocol object serves as the client's input and output.
		TBinaryProtocol protocol = new TBinaryProtocol(transport,false,false);
		scribe_2.Client client = new scribe_2.Client(protocol, protocol);
		try {
			client.Log(logEntries);
		} finally {
			// Runs whether or not Log throws: the framed transport is closed first, then the raw
			// socket. The result code returned by Log is not checked.
			transport.close();
			sock.close();
		}
	}
	/**
	 * Emits one entry per comment, in list order, under the category named by CawlType.comment. An
	 * empty list yields an empty list. The capacity of 1 only sizes the list at the start; it
	 * grows as entries are added.
	 */
	public List<LogEntry> commentInfo(List<WeiboComment> commentList) throws JsonProcessingException{
		List<LogEntry> logEntries = new ArrayList<LogEntry>(1);
		String commentStr = "";
		for(WeiboComment comment : commentList){
			commentStr = Wand.object2String(comment);//Json字符串形式
			LogEntry entry = new LogEntry(CawlType.comment.toString(), commentStr+"\r\n");
			log.debug("scribe comment info:"+ commentStr);
			logEntries.add(entry);
		}
		return logEntries;
	}
	
	/**
	 * Returns at most one entry, under the fixed category user. An account whose user_id is null,
	 * empty or the literal text "null" produces an empty list and is not serialized.
	 */
	public List<LogEntry> userInfo(WeiboAccount accountInfo) throws JsonProcessingException{
		List<LogEntry> logEntries = new ArrayList<LogEntry>(1);
		String accountStr = "";
		if(accountInfo.getUser_id() != null && !accountInfo.getUser_id().equals("") 
				&& !accountInfo.getUser_id().equals("null")){
			accountStr = Wand.object2String(accountInfo);//Json字符串形式
			LogEntry entry = new LogEntry("user", accountStr+"\r\n");
			logEntries.add(entry);
			log.debug("scribe userInfo:" + accountStr);
		}
		return logEntries;
	}
	
	/**
	 * Writes one "a:b" line per related account under the category passed in relationType. With
	 * uid 7 and a related id of 9, "frist" gives "7:9\r\n" and "after" gives "9:7\r\n". Any other
	 * position still adds an entry, but with empty text. A null position throws
	 * NullPointerException.
	 */
	public List<LogEntry> accountRelation(String uid,List<WeiboAccount> accountList,String relationType,String position){
		List<LogEntry> logEntries = new ArrayList<LogEntry>(1);
		if(accountList.size()>0){
			for(WeiboAccount userRel : accountList){
				String text = "";
				//frist是关系用户表在前面，after是在后面的
				if(position.equals("frist")){
					//用户表在前面,关注前者
					text = uid + ":" + userRel.getUser_id() + "\r\n";
					
				}else if(position.equals("after")){
					//用户表在后面,关注后者
					text = userRel.getUser_id() + ":" +  uid + "\r\n";
				}
				LogEntry entry = new LogEntry(relationType, text);
				logEntries.add(entry);
				log.debug("scribe "+ relationType + "Info:" + text);
			}
		}
		return logEntries;
	}
	
	/**
	 * Builds the JSON by hand instead of through Wand and emits only these eleven fields, each as
	 * a quoted, JSON-escaped string. A null getter appears as the text null.
	 */
	public List<LogEntry> originalStatus(List<WeiboMicroBlog> originalList) throws JsonProcessingException{
		List<LogEntry> logEntries = new ArrayList<LogEntry>(1);
		for(WeiboMicroBlog status : originalList){
			// Each value is placed between quotes, so even the counts come out as JSON strings.
			// For example, a text of He said "hi" is written as He said \"hi\". A null value is
			// also placed between the quotes, so it reads back as the string "null", not as JSON
			// null.
			String originalStr = "{\"status_id\":\""+escapeJson(status.getStatus_id())+"\",\"status_char_id\":\""+escapeJson(status.getStatus_char_id())+"\",\"user_id\":\""+
			escapeJson(status.getUser_id())+"\",\"sina_name\":\""+escapeJson(status.getSina_name())+"\",\"text\":\""+escapeJson(status.getText())+"\",\"created_at\":\"" +
			escapeJson(status.getCreated_at())+"\",\"comments_count\":\""+escapeJson(status.getComments_count())+"\",\"retweeted_count\":\""+escapeJson(status.getRetweeted_count())+"\",\"thumbnail_pic\":\"" +
			escapeJson(status.getThumbnail_pic())+"\",\"geo\":\""+escapeJson(status.getGeo())+"\",\"source\":\""+escapeJson(status.getSource())+"\"}";
			// Unlike the other builders, this one uses the literal category original_status, and
			// each line gets its own CRLF.
			LogEntry entry = new LogEntry("original_status", originalStr+"\r\n");
			log.debug("scribe original status:" + originalStr);
			logEntries.add(entry);
		}
		return logEntries;
	}

	/**
	 * Jackson's JsonStringEncoder escapes quotes, backslashes and control characters but adds no
	 * surrounding quotes, so the caller must supply them. Null passes through as null.
	 */
	private static String escapeJson(String value) {
		return value == null ? null : new String(JsonStringEncoder.getInstance().quoteAsString(value));
	}
	
	/**
	 * Follows the same pattern as commentInfo: one Wand-serialized JSON line per forward, in list
	 * order, under the fixed category status_forward.
	 */
	public List<LogEntry> statusForward(List<WeiboForward> forwardList) throws JsonProcessingException{
		List<LogEntry> logEntries = new ArrayList<LogEntry>(1);
		String forwardStr = "";
		for(WeiboForward forward : forwardList){
			forwardStr = Wand.object2String(forward);
			LogEntry entry = new LogEntry("status_forward", forwardStr+"\r\n");
			log.debug("scribe status forward:" + forwardStr);
			logEntries.add(entry);
		}
		return logEntries;
	}

}
