/*
 * Checks the praise classes, which count the pages of a user's likes and read one page of them. A
 * page comes back either as JSON objects describing the liked books, films, music, places or
 * statuses, or as tab-separated strings naming who liked one item. Every call takes the target id,
 * a one-based page number for lists, and the User built in setup; the footprint calls also take a
 * tab number. Tests pair getPageCount with a read of the last page it reports, then check empty
 * results, an odd page and the errors for an unknown user or an expired account.
 */
package com.st.honeybeeapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.honeybeeapi.exception.HoneybeeapiException;
import com.st.honeybeeapi.model.User;
import com.st.honeybeeapi.praise.PraiseBook;
import com.st.honeybeeapi.praise.PraiseBookUsers;
import com.st.honeybeeapi.praise.PraiseFoot;
import com.st.honeybeeapi.praise.PraiseFootUsers;
import com.st.honeybeeapi.praise.PraiseMovie;
import com.st.honeybeeapi.praise.PraiseMovieUsers;
import com.st.honeybeeapi.praise.PraiseMusic;
import com.st.honeybeeapi.praise.PraiseMusicUsers;
import com.st.honeybeeapi.praise.PraiseStatus;
import com.st.honeybeeapi.praise.PraiseStatusUsers;
import com.st.honeybeeapi.test.TestStatus1;
import com.st.honeybeeapi.test.TestStatusA;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The praise/ classes against the Weibo stand-in (data/likes.json): what users liked, over one page
 * or more, and who liked those things.
 */
class PraiseTest {
	/**
	 * Set anew before each test from the FRESH account, so no test depends on another's user.
	 */
	private User user;

	@BeforeEach
	void fresh() {
		// The FRESH account is chosen first and the user is built from it; only the last test asks
		// for the EXPIRED one, and only for a single call.
		TestAccounts.only(TestAccounts.FRESH);
		user = TestAccounts.user(TestAccounts.FRESH);
	}

	private static void same(String expected, JSONObject actual) throws Exception {
		// Parses the expected literal, written in the lenient single-quote style org.json accepts,
		// and compares it through Jackson trees so key order is ignored.
		JsonModelsTest.same(new JSONObject(expected), actual);
	}

	@Test
	void booksAndTheirLikers() throws Exception {
		PraiseBook book = new PraiseBook();
		// The page count comes first; the list call then reads the last of those pages, here page
		// 2.
		assertEquals(2, book.getPageCount("2908149251", user));
		List<JSONObject> books = book.getPraiseInfoList("2908149251", 2, user);
		assertEquals(2, books.size());
		// Every value is a string, praiseCount included, and no other keys are allowed.
		same("{userId:'2908149251',bookId:'100202read1000004',bookName:'三体',author:'刘慈欣',type:'科幻',praiseCount:'2'}", books.get(1));
		PraiseBookUsers likers = new PraiseBookUsers();
		assertEquals(2, likers.getPageCount("100202read5607403", user));
		// Liker entries are strings of the name, a tab, then the user id, in page order.
		assertEquals(List.of("麦田_09\t1600000009", "北岛_10\t1600000010", "南风_11\t1600000011", "七月_12\t1600000012"),
				likers.getPraiseInfoList("100202read5607403", 2, user));
	}

	@Test
	void moviesAndTheirLikers() throws Exception {
		PraiseMovie movie = new PraiseMovie();
		assertEquals(2, movie.getPageCount("2884608220", user));
		List<JSONObject> movies = movie.getPraiseInfoList("2884608220", 2, user);
		assertEquals(1, movies.size());
		// A last page may hold a single item; the page count alone does not tell how many.
		same("{userId:'2884608220',movieId:'10012000003',movieName:'阳光灿烂的日子',director:'姜文',actor:'夏雨 / 宁静',praiseCount:'1'}", movies.get(0));
		PraiseMovieUsers likers = new PraiseMovieUsers();
		assertEquals(2, likers.getPageCount("10012099766", user));
		assertEquals(List.of("北岛_10\t1600000010", "南风_11\t1600000011"), likers.getPraiseInfoList("10012099766", 2, user));
	}

	@Test
	void musicAndItsLikers() throws Exception {
		PraiseMusic music = new PraiseMusic();
		assertEquals(2, music.getPageCount("1666566160", user));
		List<JSONObject> songs = music.getPraiseInfoList("1666566160", 2, user);
		assertEquals(1, songs.size());
		// Music entries also carry hearCount and style.
		same("{userId:'1666566160',musicId:'10151501_1000003',musicName:'南山南',author:'马頔',hearCount:'12006',praiseCount:'1',style:'民谣'}", songs.get(0));
		PraiseMusicUsers likers = new PraiseMusicUsers();
		assertEquals(2, likers.getPageCount("10151501_483848", user));
		assertEquals(List.of("北岛_10\t1600000010"), likers.getPraiseInfoList("10151501_483848", 2, user));
		// a track without a style
		assertEquals("", music.getPraiseInfoList("1600000006", 1, user).get(1).getString("style"));
	}

	@Test
	void footprintsByTabAndCheckins() throws Exception {
		PraiseFoot foot = new PraiseFoot();
		// The third argument picks a tab; tab 3 spans four pages.
		assertEquals(4, foot.getPageCount("1765169230", user, 3));
		// two places on tab 1: one page, without a next-page link
		assertEquals(1, foot.getPageCount("1765169230", user, 1));
		// Page 4 is the last page of tab 3.
		List<JSONObject> places = foot.getPraiseInfoList("1765169230", 4, user, 3);
		assertEquals(2, places.size());
		// praiseType echoes the tab the item was read from: 3 here, 2 in the next check.
		same("{userId:'1765169230',footId:'100101B2094750D26EA4FC4413',footName:'长隆欢乐世界',footType:'景点',signCount:'1',praiseCount:'0',praiseType:3}", places.get(1));
		same("{userId:'1765169230',footId:'100101B2094750D26EA4FC4407',footName:'黄鹤楼',footType:'景点',signCount:'1',praiseCount:'0',praiseType:2}",
				foot.getPraiseInfoList("1765169230", 1, user, 2).get(0));
		PraiseFootUsers checkins = new PraiseFootUsers();
		assertEquals(2, checkins.getPageCount("100101B2094750D26EA4FC4393", user));
		// Check-in users of a place use the same name, tab, id form as the other likers.
		assertEquals(List.of("北岛_10\t1600000010", "南风_11\t1600000011"), checkins.getPraiseInfoList("100101B2094750D26EA4FC4393", 2, user));
	}

	@Test
	void statusesAndTheirLikers() throws Exception {
		PraiseStatus status = new PraiseStatus();
		assertEquals(2, status.getPageCount("1772371184", user));
		// page one and its two pagebar slices, newest like first
		List<JSONObject> first = status.getPraiseInfoList("1772371184", 1, user);
		// Page one returns 45 entries. Items 0, 15 and 30 have mids ending 50, 35 and 20, so each
		// of the three pieces adds 15 entries in falling mid order.
		assertEquals(45, first.size());
		// A repost carries the root status's fields with an R suffix, plus rootUserId, rmid and
		// rtext; times are epoch milliseconds as text.
		same("{userId:'1772371184',isRet:'y',statusUserId:'1600000010',rootUserId:'1600000007',mid:'3906000000000050',rmid:'3906000000000047',"
				+ "name:'北岛_10',text:'转发一下：说得好 #50',rtext:'下雨天适合睡觉 #47',praiseCountR:'1',retCountR:'1',cmtCountR:'0',timeR:'1378985340000',"
				+ "srcR:'微博桌面',praiseCount:'1',charId:'A00001F0i',retCount:'0',cmtCount:'0',time:'1379040600000',src:'Android客户端'}", first.get(0));
		assertEquals("3906000000000035", first.get(15).getString("mid"));
		assertEquals("3906000000000020", first.get(30).getString("mid"));
		// The second page is the tail: five entries, ending with mid 3906000000000001.
		List<JSONObject> second = status.getPraiseInfoList("1772371184", 2, user);
		assertEquals(5, second.size());
		// An original status, isRet n, must have no rootUserId, rmid, rtext or R fields, because
		// the comparison rejects extra keys.
		same("{userId:'1772371184',isRet:'n',statusUserId:'1600000001',mid:'3906000000000001',name:'阿杰_01',text:'今天天气真好，出去走走 #1',"
				+ "praiseCount:'2',charId:'A0000023J',retCount:'0',cmtCount:'0',time:'1377997620000',src:'iPhone客户端'}", second.get(4));
		PraiseStatusUsers likers = new PraiseStatusUsers();
		// Status likers span ten pages, and the last one holds three.
		assertEquals(10, likers.getPageCount("3577449063373067", user));
		// Unlike the other liker lists, these put the user id before the tab and the name after
		// it.
		assertEquals(List.of("1600000028\t花卷_28", "1600000029\t星星_29", "1600000030\t小山_30"),
				likers.getPraiseInfoList("3577449063373067", 10, user));
	}

	@Test
	void onePageOfLikesLeadsWithARepostOfADeletedStatus() throws Exception {
		// no 共N条 count on a single page; the repost whose status was deleted fits no pattern and is left out
		PraiseStatus status = new PraiseStatus();
		// A page without a total count still yields one page, not zero.
		assertEquals(1, status.getPageCount("1915271942", user));
		List<JSONObject> liked = status.getPraiseInfoList("1915271942", 1, user);
		// The first entry kept is the repost with mid ending 030.
		assertEquals(20, liked.size());
		assertEquals("3906000000000030", liked.get(0).getString("mid"));
		// the manual checks read the same page
		assertEquals(20, TestStatusA.t2("1915271942").size());
		// getStatusFirst returns tab-joined strings, fourteen for this page; the first begins with
		// y, two user ids and the mid, in the same order as the JSON fields isRet, statusUserId,
		// rootUserId and mid.
		List<String> first = TestStatus1.getStatusFirst("1915271942", 1);
		assertEquals(14, first.size());
		// The line itself is passed as the message, so a mismatch shows it.
		assertTrue(first.get(0).startsWith("y\t1600000010\t1600000007\t3906000000000030\t"), first.get(0));
	}

	@Test
	void nothingLikedSpecialPageAndRefusals() throws Exception {
		// nothing liked: each kind's notice gives 0 pages; liked statuses without a 共N条 count are one
		// page, which holds nothing
		assertEquals(0, new PraiseBook().getPageCount("1600000031", user));
		assertEquals(0, new PraiseMovie().getPageCount("1600000031", user));
		assertEquals(0, new PraiseMusic().getPageCount("1600000031", user));
		assertEquals(0, new PraiseFoot().getPageCount("1600000031", user, 1));
		// Statuses differ: a page without a count counts as one, and reading it returns null
		// rather than an empty list.
		assertEquals(1, new PraiseStatus().getPageCount("1600000031", user));
		assertNull(new PraiseStatus().getPraiseInfoList("1600000031", 1, user));
		// the "no content yet" page fails the count
		RuntimeException special = assertThrows(RuntimeException.class, () -> new PraiseMovie().getPageCount("1600000032", user));
		assertTrue(special.getMessage().startsWith("the result is special of"), special.getMessage());
		// An unknown user fails with a HoneybeeapiException whose message is exactly
		// usernotexists.
		assertEquals("usernotexists", assertThrows(HoneybeeapiException.class,
				() -> new PraiseBook().getPageCount("1600000099", user)).getMessage());
		// An expired account fails with cookie overdue; the EXPIRED user is made for this one
		// call, so the FRESH user of the other calls is left as it was.
		assertEquals("cookie overdue", assertThrows(HoneybeeapiException.class,
				() -> new PraiseMusic().getPageCount("1666566160", TestAccounts.user(TestAccounts.EXPIRED))).getMessage());
	}
}
