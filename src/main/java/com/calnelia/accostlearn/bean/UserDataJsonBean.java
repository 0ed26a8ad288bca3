/*
 * Deprecated catch-all carrier that bundles many optional result pieces, such as speech-craft
 * lists, articles, feeds, fans, comments, collections and a user, alongside one slot typed by the
 * caller's T. Each field is reached through a plain getter and setter pair that stores or returns
 * the reference as given, so a field not filled in stays null. The one exception is the freshness
 * flag, whose getter turns null into false, and toString reports only four of the fields.
 */
package com.calnelia.accostlearn.bean;

import java.util.List;

/**
 * 弃用
 */
@Deprecated
public class UserDataJsonBean<T> {

	/**
	 * Fields without a modifier are package-private and the two public ones are open to all code,
	 * so direct field writes can bypass the setters; the private ones go only through their
	 * accessors.
	 */
	List<UserIntegrationActivity> activity_list;
	/**
	 * Holds whatever payload type the caller fixes through T; for example a
	 * UserDataJsonBean<UserBean> stores and returns a UserBean here with no cast.
	 */
	T data;
	private List<SpeechCraft> speech_craft_list;
	private SpeechCraft speech_craft;
	private List<Article> article_list;
	private List<HoldGirlBook> hold_book_list;
	/**
	 * Public, so it can be read or replaced without going through getArticle or setArticle.
	 */
	public Article article;
	/** 动态列表 */
	public List<Feed> feed_list;
	List<SpeechcraftTitle1> title1_list;
	List<SpeechcraftTitle2> title2_list;
	UserBean user;
	String auto_login_code;
	List<ImageBattle> image_battle_list;
	List<ImageBattleType> image_battle_type_list;
	List<UserIntegrationHistory> integration_history_list;
	// 当前用户集字粉总数等信息
	FansAndPostCount fans_posts;
	// 当前用户发布的动态
	Feed feed;
	List<UserFans> user_fans_list;
	List<RelativeMe> relative_me_list;
	List<SpeechcraftSearchSuggest> search_keyword_list;
	/**
	 * Plain strings, unlike the other lists here, which hold typed beans.
	 */
	List<String> img_url_list;
	// 动态评论列表
	List<FeedComment> feed_comment_list;
	// 动态评论
	FeedComment feed_comment;
	List<Collection> collection_list;
	private String resource_sign;
	/**
	 * Kept as a nullable Boolean so an unset flag stays null inside the object; being private, it
	 * is only seen from outside through getIs_fresh, which maps null to false.
	 */
	private Boolean is_fresh;
	/**
	 * Stored as raw text; nothing here parses or checks the time format.
	 */
	String fresh_time;
	String avatar_url;
	List<Magnet> magnet_list;

	public List<UserIntegrationActivity> getActivity_list() {
		return activity_list;
	}

	public Article getArticle() {
		return article;
	}

	public List<Article> getArticle_list() {
		return article_list;
	}

	public String getAuto_login_code() {
		return auto_login_code;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public List<Collection> getCollection_list() {
		return collection_list;
	}

	public T getData() {
		return data;
	}

	public FansAndPostCount getFans_posts() {
		return fans_posts;
	}

	public Feed getFeed() {
		return feed;
	}

	public FeedComment getFeed_comment() {
		return feed_comment;
	}

	public List<FeedComment> getFeed_comment_list() {
		return feed_comment_list;
	}

	public List<Feed> getFeed_list() {
		return feed_list;
	}

	public String getFresh_time() {
		return fresh_time;
	}

	public List<HoldGirlBook> getHold_book_list() {
		return hold_book_list;
	}

	public List<ImageBattle> getImage_battle_list() {
		return image_battle_list;
	}

	public List<ImageBattleType> getImage_battle_type_list() {
		return image_battle_type_list;
	}

	public List<String> getImg_url_list() {
		return img_url_list;
	}

	public List<UserIntegrationHistory> getIntegration_history_list() {
		return integration_history_list;
	}

	/**
	 * Returns a primitive, so null cannot leak out: never set or set to null gives false, set to
	 * Boolean.TRUE gives true.
	 */
	public boolean getIs_fresh() {
		return is_fresh == null ? false : is_fresh;
	}

	public List<Magnet> getMagnet_list() {
		return magnet_list;
	}

	public List<RelativeMe> getRelative_me_list() {
		return relative_me_list;
	}

	public String getResource_sign() {
		return resource_sign;
	}

	public List<SpeechcraftSearchSuggest> getSearch_keyword_list() {
		return search_keyword_list;
	}

	public SpeechCraft getSpeech_craft() {
		return speech_craft;
	}

	public List<SpeechCraft> getSpeech_craft_list() {
		return speech_craft_list;
	}

	public List<SpeechcraftTitle1> getTitle1_list() {
		return title1_list;
	}

	public List<SpeechcraftTitle2> getTitle2_list() {
		return title2_list;
	}

	public UserBean getUser() {
		return user;
	}

	public List<UserFans> getUser_fans_list() {
		return user_fans_list;
	}

	public void setActivity_list(List<UserIntegrationActivity> activity_list) {
		this.activity_list = activity_list;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	public void setArticle_list(List<Article> article_list) {
		this.article_list = article_list;
	}

	public void setAuto_login_code(String auto_login_code) {
		this.auto_login_code = auto_login_code;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setCollection_list(List<Collection> collection_list) {
		this.collection_list = collection_list;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setFans_posts(FansAndPostCount fans_posts) {
		this.fans_posts = fans_posts;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setFeed_comment(FeedComment feed_comment) {
		this.feed_comment = feed_comment;
	}

	public void setFeed_comment_list(List<FeedComment> feed_comment_list) {
		this.feed_comment_list = feed_comment_list;
	}

	public void setFeed_list(List<Feed> feed_list) {
		this.feed_list = feed_list;
	}

	public void setFresh_time(String fresh_time) {
		this.fresh_time = fresh_time;
	}

	public void setHold_book_list(List<HoldGirlBook> hold_book_list) {
		this.hold_book_list = hold_book_list;
	}

	public void setImage_battle_list(List<ImageBattle> image_battle_list) {
		this.image_battle_list = image_battle_list;
	}

	public void setImage_battle_type_list(
			List<ImageBattleType> image_battle_type_list) {
		this.image_battle_type_list = image_battle_type_list;
	}

	public void setImg_url_list(List<String> img_url_list) {
		this.img_url_list = img_url_list;
	}

	public void setIntegration_history_list(
			List<UserIntegrationHistory> integration_history_list) {
		this.integration_history_list = integration_history_list;
	}

	/**
	 * Accepts null, which getIs_fresh later reports as false rather than failing on unboxing.
	 */
	public void setIs_fresh(Boolean is_fresh) {
		this.is_fresh = is_fresh;
	}

	public void setMagnet_list(List<Magnet> magnet_list) {
		this.magnet_list = magnet_list;
	}

	public void setRelative_me_list(List<RelativeMe> relative_me_list) {
		this.relative_me_list = relative_me_list;
	}

	public void setResource_sign(String resource_sign) {
		this.resource_sign = resource_sign;
	}

	public void setSearch_keyword_list(
			List<SpeechcraftSearchSuggest> search_keyword_list) {
		this.search_keyword_list = search_keyword_list;
	}

	public void setSpeech_craft(SpeechCraft speech_craft) {
		this.speech_craft = speech_craft;
	}

	public void setSpeech_craft_list(List<SpeechCraft> speech_craft_list) {
		this.speech_craft_list = speech_craft_list;
	}

	public void setTitle1_list(List<SpeechcraftTitle1> title1_list) {
		this.title1_list = title1_list;
	}

	public void setTitle2_list(List<SpeechcraftTitle2> title2_list) {
		this.title2_list = title2_list;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public void setUser_fans_list(List<UserFans> user_fans_list) {
		this.user_fans_list = user_fans_list;
	}

	@Override
	public String toString() {
		// Prints only speech_craft_list, article_list, article and feed_list, each through its own
		// toString, with a null field shown as "null"; user, data and the other lists never appear
		// in this output.
		return "UserDataJsonBean{" +
				"speech_craft_list=" + speech_craft_list +
				", article_list=" + article_list +
				", article=" + article +
				", feed_list=" + feed_list +
				'}';
	}
}
