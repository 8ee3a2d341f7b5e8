/*
 * Exercises the account DAO on the real weibo_user_info table: insert, listing, updating session
 * fields for an existing account, and the random draw of one enabled account. Each test empties
 * the table first, so counts and draws see only the rows that test inserted.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.st.honeybeeapi.dao.impl.WeiboUserInfoDaoImpl;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.util.SpringUtil;

/**
 * The accounts store (bean weiboUserInfoDao) on MariaDB; the test owns weibo_user_info while it runs.
 */
public class WeiboUserInfoDaoTest {
	WeiboUserInfoDaoImpl dao;

	@BeforeEach
	void clearTable() {
		dao = (WeiboUserInfoDaoImpl) SpringUtil.getBean("weiboUserInfoDao");
		dao.getJdbcTemplete().update("delete from weibo_user_info");
	}

	/**
	 * Only name, password and type are set; the session fields stay null until an update fills
	 * them.
	 */
	static User account(String name, String type) {
		User user = new User();
		user.setWeiboUserName(name);
		user.setWeiboPassword("pw-" + name);
		user.setWeiboType(type);
		return user;
	}

	@Test
	void insertListUpdateAndDraw() {
		assertEquals(1, dao.insertUser(account("alice", "1")));
		List<User> users = dao.getUser();
		assertEquals(1, users.size());
		assertEquals("alice", users.get(0).getWeiboUserName());
		assertEquals("pw-alice", users.get(0).getWeiboPassword());
		assertEquals("1", users.get(0).getWeiboType());

		User login = account("alice", "1");
		login.setSUE("sue-a");
		login.setSUP("sup-a");
		login.setSUS("sus-a");
		login.setUID("1000000009");
		assertEquals(1, dao.updateUser(login));
		// The same name with another type and no session fields updates no row.
		assertEquals(0, dao.updateUser(account("alice", "2")));

		User drawn = dao.selectUserInfo();
		assertEquals("alice", drawn.getWeiboUserName());
		assertEquals("1000000009", drawn.getUID());
		assertEquals("sue-a", drawn.getSUE());
		assertEquals("sup-a", drawn.getSUP());
		assertEquals("sus-a", drawn.getSUS());
		// USRHAWB, never set, comes back as an empty string rather than null.
		assertEquals("", drawn.getUSRHAWB());
	}

	@Test
	void drawsOnlyEnabledRowsAtRandom() {
		for (String name : new String[] { "a", "b", "c" }) {
			dao.insertUser(account(name, "1"));
		}
		dao.getJdbcTemplete().update("update weibo_user_info set enable='N' where weibo_username=?", "c");
		Set<String> seen = new HashSet<String>();
		// With two enabled rows drawn uniformly, 60 draws miss one of them with probability 2 ×
		// (1/2)^60, so the set check is practically certain to pass.
		for (int i = 0; i < 60; i++) {
			seen.add(dao.selectUserInfo().getWeiboUserName());
		}
		assertEquals(Set.of("a", "b"), seen);
	}

	@Test
	void noEnabledRowGivesEmptyUser() {
		dao.insertUser(account("off", "1"));
		dao.getJdbcTemplete().update("update weibo_user_info set enable='N'");
		// With no enabled row the draw gives an empty User, not null, while getUser below still
		// lists the disabled row, so getUser ignores the enable flag.
		User user = dao.selectUserInfo();
		assertNull(user.getWeiboUserName());
		assertNull(user.getSUS());
		assertNull(user.getUID());
		assertEquals(1, dao.getUser().size());
	}
}
