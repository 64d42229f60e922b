/*
 * Keeps one user's profile, login credentials, auto-login flag and a screen position in
 * SharedPrefs. The profile is a UserBean turned into JSON with Gson, Base64-encoded and kept under
 * one key. Each field setter loads the whole bean, changes one field and saves it again. The
 * authenticated flag lives only in memory.
 */
package com.cytatec.game.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.cytatec.game.bean.UserBean;
import com.google.gson.Gson;

/**
 * 游戏缓存
 */
public final class UserCache {
	String accountKey = "account";
	String passwordKey = "psw";

	/**
	 * Created when the class loads; the constructor is implicit, so other instances can still be
	 * made.
	 */
	public static UserCache instance = new UserCache();

	private String beanKey = "UserBean";

	private String tokenKey = "token";
	private String defaultValue = "";
	private int defaultIndex = 0;
	/**
	 * Not persisted, so it is false again in each new instance or process.
	 */
	public boolean authenticated;
	public String autoLoginKey = "autoLogin";

	public static void setPositionY(int positonY) {
		// The literal key is what stored values are read by; renaming it loses saved positions.
		SharedPrefs.putInt("positonY", positonY);

	}

	public static int getPositionY() {

		return SharedPrefs.getInt("positonY");
	}

	public static void setPositionX(int positonX) {
		SharedPrefs.putInt("positonX", positonX);

	}

	public static int getPositionX() {

		return SharedPrefs.getInt("positonX");
	}

	public Boolean getAutoLogin() {
		// Returns true when nothing was stored, so auto-login is on until set otherwise.
		return SharedPrefs.getBoolean(autoLoginKey, true);
	}

	private void setAutoLogin(Boolean isAutoLogin) {
		SharedPrefs.put(autoLoginKey, isAutoLogin);
	}

	private boolean isAuthenticated() {
		return authenticated;
	}

	private void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public UserBean getUserBean() {


		// An empty stored string decodes to an empty string and falls to the fallback bean below.
		String s = new String(Base64.decode(
				SharedPrefs.getString(beanKey, "").getBytes(),
				Base64.DEFAULT));
		if (!TextUtils.isEmpty(s)) {
			return new Gson().fromJson(s, UserBean.class);
		} else {
			return new UserBean("");
		}
	}

	private void storeBean(UserBean bean) {
		saveUserBean(bean);
	}

	public void saveUserBean(UserBean bean) {
		// getBytes and new String both use the platform charset, so writing and reading must
		// match.
		SharedPrefs.put(beanKey,
				Base64.encodeToString(new Gson().toJson(bean).getBytes(),
						Base64.DEFAULT));
	}

	public void clear() {
		authenticated = false;
		// Overwrites rather than removing keys, so getUserBean then yields an empty bean.
		saveUserBean(new UserBean(""));
		saveCredentials("", "");
	}

	public void saveCredentials(String account, String password) {
		SharedPrefs.put(accountKey, account);
		SharedPrefs.put(passwordKey, password);
	}

	private String getAccount() {
		return SharedPrefs.getString(accountKey, "");
	}

	private String getPassword() {
		return SharedPrefs.getString(passwordKey, "");
	}

	private void setEmail(String email) {
		// Reloads the bean first so other stored fields survive the write.
		UserBean bean = getUserBean();
		bean.seteMail(email);
		saveUserBean(bean);
	}

	private void clearEmail() {
		UserBean bean = getUserBean();
		bean.seteMail("");
		saveUserBean(bean);
	}

	private void setPhoneNum(String phoneNum) {
		UserBean bean = getUserBean();
		bean.setPhoneNum(phoneNum);
		saveUserBean(bean);
	}

	private void clearPhoneNum() {
		UserBean bean = getUserBean();
		bean.setPhoneNum("");
		saveUserBean(bean);
	}

	private void setToken(String token) {
		UserBean bean = getUserBean();
		bean.setToken(token);
		saveUserBean(bean);
	}

	private void clearToken() {
		UserBean bean = getUserBean();
		bean.setToken("");
		saveUserBean(bean);
	}

	private void setSubAccountName(String subName) {
		UserBean bean = getUserBean();
		bean.setSubAccountName(subName);
		saveUserBean(bean);
	}

	private void setSubAccountId(int subId) {
		UserBean bean = getUserBean();
		bean.setSubAccountId(subId);
		saveUserBean(bean);
	}

	// 认证
	public void markCertified() {
		UserBean userBean = getUserBean();
		// Both flags change in a single save.
		userBean.setAuthentication(false);
		userBean.setIscertify(true);
		saveUserBean(userBean);
	}

	public void saveRealName(String realname, String realIdCard) {
		UserBean bean = getUserBean();
		bean.setRealName(realname);
		bean.setIdNumber(realIdCard);
		saveUserBean(bean);
	}

}
