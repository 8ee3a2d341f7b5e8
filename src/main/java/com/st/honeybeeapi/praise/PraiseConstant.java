/*
 * Holds the URL pieces and regular expressions that the praise scrapers combine to fetch a user's
 * liked books, movies, music, places and posts, and to cut records out of the returned HTML. A
 * scraper appends a user id and one of the *_idExtUrl paths to a base URL, then adds the page
 * suffix. It then applies the matching noInfo, page-count and detail patterns. Detail capture
 * groups are read by position downstream, so reordering groups changes the fields callers get.
 */
package com.st.honeybeeapi.praise;

public class PraiseConstant {

	public static final String baseUrl = "http://weibo.com/p/100505";

	public static final String pageExtUrl = "?page=";

	/**
	 * Group 1 is the digits inside a paging anchor, so an anchor whose text is 3 yields "3". The
	 * _Text variant captures the whole next-page anchor instead.
	 */
	public static final String pageCountRegex = "<a bpfilter=.*?>([0-9]*)</a>";

	public static final String pageCountRegex_Text = "(<a bpfilter=.*?><span>下一页</span></a>)";

	/**
	 * Captures the text of the first anchor. PraiseMusic uses it to strip the link markup from an
	 * artist value.
	 */
	public static final String userHrefRegex = "<a[^>]*>(.*?)</a>";

	public static final String noTmpInfoHrefRegex = "(<p[^>]*>.*?咦？暂时没有内容哦，稍后再来试试吧.*?</a>)";

	public static final String BOOK_idExtUrl = "/book";

	public static final String BOOK_noInfoRegex = "(<h[^>]*>此用户没有赞过的书哦<\\/h4>)";

	/**
	 * Five groups in order: the id from the href between "p/" and "?", the title, the author, the
	 * type, and the praise count inside the parentheses after the praised icon. The _Text form
	 * below matches the same record as one group with no inner groups.
	 */
	public static final String BOOK_detailRegex = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>(.*?)</a></dt>.*?<dd>作者："
			+ "(.*?)</dd>.*?<dd>类型：(.*?)</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\((.*?)\\)";

	public static final String BOOK_detailRegex_Text = "(<dt class=\"W_f14 W_fb\"><a.*?>.*?</a></dt>.*?<dd>作者："
			+ ".*?</dd>.*?<dd>类型：.*?</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\(.*?\\))";

	public static final String MOVIE_idExtUrl = "/movie";

	public static final String MOVIE_pageExtUrl = "?page=";

	public static final String MOVIE_noInfoRegex = "(<h[^>]*>暂时还没有赞过任何电影<\\/h4>)";

	/**
	 * Same five-group shape as the book pattern, with director and actor in groups three and four.
	 */
	public static final String MOVIE_detailRegex = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>(.*?)</a></dt>"
			+ ".*?<dd>导演:(.*?)</dd>.*?<dd>主演:(.*?)</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\((.*?)\\)";

	public static final String MOVIE_detailRegex_Text = "(<dt class=\"W_f14 W_fb\"><a.*?>.*?</a></dt>"
			+ ".*?<dd>导演:.*?</dd>.*?<dd>主演:.*?</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\(.*?\\))";

	public static final String MUSIC_idExtUrl = "/music";

	public static final String MUSIC_noInfoRegex = "(<a[^>]*>音乐推荐<\\/a>)";

	public static final String MUSIC_detailRegex = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>(.*?)</a></dt>.*?<dd>艺人：(.*?)</dd>.*?<dd>"
			+ "(.*?)人听过</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\((.*?)\\)";

	/**
	 * Looser than the other music patterns: it only requires the title cell and the praise count.
	 * A record with no artist or style line still matches, as one group.
	 */
	public static final String MUSIC_detailRegex_Text = "(<dt class=\"W_f14 W_fb\">.*?<em class=\"W_ico20 icon_praised_b\"></em>\\(.*?\\))";

	public static final String MUSIC_detailRegex_MusicId = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>";

	public static final String MUSIC_detailRegex_Name = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?\".*?>(.*?)</a>";

	public static final String MUSIC_detailRegex_Hear = "<dd>([0-9].*?)人听过</dd>";

	public static final String MUSIC_detailRegex_Author = "<dd>艺人：(.*?)</dd>";

	public static final String MUSIC_detailRegex_PraiseCount = "<em class=\"W_ico20 icon_praised_b\"></em>\\((.*?)\\)";

	public static final String MUSIC_detailRegex_Style = "<dd>风格：(.*?)</dd>";

	/**
	 * The _Bak patterns demand a style line between the artist and the listener count, giving six
	 * groups. A record without a style line does not match them.
	 */
	public static final String MUSIC_detailRegex_Bak = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>(.*?)</a></dt>.*?<dd>艺人：(.*?)</dd>.*?<dd>风格：(.*?)</dd>.*?<dd>"
			+ "(.*?)人听过</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\((.*?)\\)";

	public static final String MUSIC_detailRegex_Text_Bak = "(<dt class=\"W_f14 W_fb\"><a.*?>.*?</a></dt>.*?<dd>艺人：.*?</dd>.*?<dd>风格："
			+ ".*?</dd>.*?<dd>.*?人听过</dd>.*?<em class=\"W_ico20 icon_praised_b\"></em>\\(.*?\\))";

	public static final String FOOT_idExtUrl = "/footprint";

	/**
	 * The three suffixes differ only in the filter tab value. PraiseFoot picks one by its type
	 * argument 1, 2 or 3.
	 */
	public static final String FOOT_otherExtUrl1 = "&pids=Pl_Core_LeftPicTextGalley__20&filter=tabs%3Diy%7C2%2C3%2C4#_0";

	public static final String FOOT_otherExtUrl2 = "&pids=Pl_Core_LeftPicTextGalley__20&filter=tabs%3Doy%7C2%2C3%2C4#_0";

	public static final String FOOT_otherExtUrl3 = "&pids=Pl_Core_LeftPicTextGalley__20&filter=tabs%3Dzy%7C2%2C3%2C4#_0";

	public static final String FOOT_noInfoRegex = "(<a[^>]*>美景推荐<\\/a>)";

	public static final String FOOT_detailRegex = "<dt class=\"W_f14 W_fb\"><a.*?href=\".*?p\\/(.*?)\\?.*?\".*?>"
			+ "(.*?)</a></dt>.*?<dd>类型:(.*?)</dd>.*?<dd>(.*?)人签到过</dd>.*?<em .*?</em>\\((.*?)\\)";

	public static final String FOOT_detailRegex_Text = "(<dt class=\"W_f14 W_fb\">"
			+ "<a.*?>.*?</a></dt>.*?<dd>类型:.*?</dd>.*?<dd>.*?人签到过</dd>.*?<em .*?</em>\\(.*?\\))";

	public static final String STUATUS_baseUrl2 = "http://weibo.com/p/aj/mblog/mbloglist?domain=100505&id=100505";

	public static final String STUATUS_idExtUrl1 = "/like";

	/* count decide that the return feed list count */
	public static final String STUATUS_idExtUrl2 = "&count=15&max_msign=&filtered_min_id=&pl_name=Pl_Core_LikesFeed__36&script_uri=/p/100505";

	public static final String STUATUS_idExtUrl3 = "/like&feed_type=2";

	/**
	 * Matches only items that contain a feed_list_reason block.
	 */
	public static final String STUATUS_isRetRegex = "(<div class=\"WB_text\" node-type=\"feed_list_reason\">.*?<[^>]*>.*?</div>)";

	/**
	 * Group 1 is the text between 共 and 条 after the liked-posts tab label, which is the item total
	 * shown there.
	 */
	public static final String STUATUS_pageCountRegex = "<div[^>]*>.*?<ul[^>]*>.*?<li[^>]*>.*?赞过的微博<span[^>]*>.*?<p[^>]*>共(.*?)条</p>";

	/**
	 * Spans one feed item, from its ouid tbinfo attribute to its report link. The original-post
	 * pattern that follows yields ten groups ending in date and source. The retweet pattern yields
	 * seventeen, with the like, forward, comment, date and source fields appearing twice. Count
	 * parentheses are optional, so "转发(12)</a>" gives "12" and "转发</a>" gives an empty string.
	 */
	public static final String STUATUS_statusDivRegex = "(<div.*?tbinfo=\"ouid=.*?</div>.*?<em class=\"S_txt3\">.*?<a[^>]*>举报)";

	/* the regex of get the original status detail; */
	public static final String STUATUS_regexOri = "<div.*?tbinfo=\"ouid=(.*?)\".*?mid=\"(.*?)\".*?"
			+ "<div class=[^>]*>.*?<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>"
			+ ".*?<a.*?title=\"赞\".*?<em[^>]*></em>\\((.*?)\\).*?<a.*?href=\".*?url=http:\\/\\/weibo.com\\/.*?\\/(.*?)&mid=.*?\".*?>转发\\(?(.*?)\\)?</a>.*?"
			+ "<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";

	/* the regex of get the retweet status detail */
	public static final String STUATUS_regexRet = "<div.*?tbinfo=\"(.*?)\".*?mid=\"(.*?)\".*?omid=\"(.*?)\".*?"
			+ "<div class=[^>]*>.*?<a.*?title=\"(.*?)\">.*?<div class=\"WB_text\" node-type=\"feed_list_content\">(.*?)</div>"
			+ ".*?<div class=\"WB_text\" node-type=\"feed_list_reason\">.*?<em>(.*?)</em>"
			+ ".*?<a.*?title=\"赞\".*?<em[^>]*></em>(.*?)</a>.*?<a[^>]*>转发\\(?(.*?)\\)?</a>.*?<a[^>]*>评论\\(?(.*?)\\)?</a>"
			+ ".*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>.*?"
			+ "<a.*?title=\"赞\".*?<em[^>]*></em>(.*?)</a>.*?<a.*?action-data=\".*?&url=http:\\/\\/weibo.com\\/.*?\\/(.*?)&mid=.*?\".*?>转发\\(?(.*?)\\)?</a>.*?"
			+ "<a[^>]*>评论\\(?(.*?)\\)?</a>.*?<a.*?date=\"(.*?)\".*?来自.*?><a[^>]*>(.*?)</a>";

	public static final String PRAISE_USER_BaseUrl = "http://weibo.com/p/";

	public static final String PRAISE_USER_StatusUrl = "http://weibo.com/aj/like/big?_wv=5&mid=";

	/**
	 * Group 1 is the text between 共 and 人, the user total shown. PraiseFootUsers and
	 * PraiseMovieUsers apply it to their page-1 URL.
	 */
	public static final String PRAISE_USER_pageCountRegex = "<p class=\"t_nums S_txt2\".*?>.*?共(.*?)人.*?";

	public static final String PRAISE_USER_Status_pageCountRegex = "\"page\":\\{\"totalpage\":(.*?),";

	/**
	 * Two groups: the title attribute of the user link, then the id from usercard. The *Users
	 * classes pass groupCount 2 to match.
	 */
	public static final String PRAISE_USER_detailRegex = "<div class=\"con_left\">.*?<a.*?href=\".*?\".*?title=\"(.*?)\"><strong "
			+ "usercard=\"id=(.*?)\">.*?</strong></a>";

	public static final String PRAISE_USER_STATUS_detailRegex = "<a href=\"\\/u\\/(.*?)\">.*?<img.*?title=\"(.*?)\".*?";
}
