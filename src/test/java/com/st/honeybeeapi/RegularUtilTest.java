/*
 * Pins RegularUtil's HTML rules: which badge a user carries, how topic and link texts are joined,
 * and where reply text ends before a forward chain.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.st.honeybeeapi.util.RegularUtil;

/**
 * The RegularUtil rules the page parsers rest on.
 */
public class RegularUtilTest {
	RegularUtil util = new RegularUtil();

	static final String APPROVE_CO = "<a href=\"http://verified.weibo.com/verify\" target=\"_blank\"><img src=\"t.gif\" title=\"机构认证\" class=\"approve_co\"/></a>";
	static final String APPROVE = "<a href=\"http://verified.weibo.com/verify\" target=\"_blank\"><img src=\"t.gif\" title=\"个人认证\" class=\"approve\"/></a>";
	static final String CLUB = "<a href=\"http://club.weibo.com/intro\" target=\"_blank\"><img src=\"t.gif\" class=\"ico_club\"/></a>";

	@Test
	void badgesByPrecedence() {
		// Badge rank depends on the kind of badge, not its position: the company badge wins though
		// it comes last, then the personal badge, then the club icon, and no badge gives 4.
		assertEquals("1", util.verify("<span>名字</span>" + CLUB + APPROVE + APPROVE_CO));
		assertEquals("2", util.verify(CLUB + APPROVE));
		assertEquals("3", util.verify("<span>名字</span>" + CLUB));
		assertEquals("4", util.verify("<a href=\"/u/1\"><img src=\"t.gif\"/></a>"));
	}

	@Test
	void topicsAndLinkTextsJoined() {
		String html = "看<a href=\"http://huati.weibo.com/k/a\" target=\"_blank\">#话题一#</a>和"
				+ "<a href=\"http://t.cn/zAbc\" title=\"http://t.cn/zAbc\" mt=\"url\" action-type=\"feed_list_url\">http://t.cn/zAbc</a>"
				+ "<a class=\"a_topic\" href=\"http://huati.weibo.com/k/b\">#second#</a>"
				+ "<a href=\"http://t.cn/zXyz\" mt=\"url\" target=\"_blank\">链接</a>";
		// Topic texts lose their # marks and are joined by colons; link entries are the texts of
		// mt=url anchors, also joined by colons.
		assertEquals("话题一:second", util.getQuoteTopic(html));
		assertEquals("http://t.cn/zAbc:链接", util.getUrl(html));
		// When nothing is found, each method returns an empty string, not null.
		assertEquals("", util.getQuoteTopic("无话题"));
		assertEquals("", util.getUrl("<a href=\"/u/1\">x</a>"));
	}

	@Test
	void textBeforeForwardedMention() {
		assertEquals("说得好", util.getText("说得好//<a href=\"/n/张三\" usercard=\"name=张三\">@张三</a>:原话"));
		// Without a // mention the result is the string 0, not the input.
		assertEquals("0", util.getText("没有转发链"));
	}

	@Test
	void checkUserType() {
		assertEquals(1, util.checkUserType("approve_co"));
		// Class names are matched regardless of case; any other name, an empty string or null
		// gives 4.
		assertEquals(2, util.checkUserType("APPROVE"));
		assertEquals(3, util.checkUserType("ico_club"));
		assertEquals(4, util.checkUserType("ico_vip"));
		assertEquals(4, util.checkUserType(""));
		assertEquals(4, util.checkUserType(null));
	}
}
