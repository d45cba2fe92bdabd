/*
 * Runs the Facebook features Lua reaches through InvokeHelper against a local HTTP server that
 * plays both Graph and the game server, pointed at through system properties. Each test starts
 * signed out. Sign-in screens the app starts for a result are answered through Robolectric. The
 * server records every request as method, path and decoded query or body, so tests can check both
 * what was sent and what Lua received.
 */
package com.belviren.facebook;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.belviren.InvokeHelper;
import com.belviren.RunningAppTest;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A local HTTP server stands in for Graph and for the game server. */
public class FacebookTest extends RunningAppTest {
	private HttpServer server;
	/**
	 * Maps a path to its canned answer, written as a three-digit status, one space, then the body,
	 * e.g. "200 {...}". A path with no entry gets 404.
	 */
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	/**
	 * A concurrent list, since the server's handler thread adds to it while the test thread reads.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String sent = exchange.getRequestMethod().equals("POST")
					? new String(exchange.getRequestBody().readAllBytes(), UTF_8) : exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestMethod() + " " + path + " " + URLDecoder.decode(sent, UTF_8));
			String answer = answers.getOrDefault(path, "404 not found");
			// For "200 {\"id\":\"1234\"}", substring(4) is the body and substring(0, 3) parses to
			// status 200.
			byte[] body = answer.substring(4).getBytes(UTF_8);
			exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("facebook.graph.url", "http://127.0.0.1:" + server.getAddress().getPort());
		System.setProperty("slots.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// Signs out so a token left by an earlier test cannot skip the sign-in screens these tests
		// answer.
		LoginManager.getInstance().logOut();
	}

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("facebook.graph.url");
		System.clearProperty("slots.server");
	}

	/** Answers the sign-in screen that the app started; returns what it asked for. */
	private List<String> answerSignIn(int resultCode, String... granted) {
		idle();
		// Throws NullPointerException when no screen was started, so callers use it only where a
		// sign-in is expected.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The answer carries token "tok", user "1234" and the granted permissions; resultCode
		// selects success or cancel.
		shadowOf(activity).receiveResult(request, resultCode, new Intent().putExtra("access_token", "tok")
				.putExtra("user_id", "1234").putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(granted))));
		return request.getStringArrayListExtra("permissions");
	}

	private static void signedIn(String... granted) {
		// Signs in without a screen: token "tok" with the given permissions, valid for one minute.
		AccessToken.setCurrentAccessToken(new AccessToken("tok", Arrays.asList(granted), new Date(System.currentTimeMillis() + 60000)));
	}

	@Test
	public void loginSendsProfileJsonToLua() throws Exception {
		answers.put("/me", "200 {\"id\":\"1234\"}");
		InvokeHelper.facebookLogin(3);
		// Login asks for public_profile and email, then fetches /me with the token and sends the
		// body to Lua callback 3.
		assertEquals(Arrays.asList("public_profile", "email"), answerSignIn(Activity.RESULT_OK, "public_profile"));
		awaitLua("#3({\"id\":\"1234\"})");
		assertTrue(requests.contains("GET /me fields=id, name, first_name, last_name, email, gender, birthday&access_token=tok"));
	}

	@Test
	public void currentIdIsEmptyUntilSignedIn() throws Exception {
		// Signed out, Lua gets {}; signed in, it gets the /me body; on a Graph 400 it gets {}
		// again.
		InvokeHelper.getCurrentFacebookId(4);
		awaitLua("#4({})");
		answers.put("/me", "200 {\"id\":\"1234\"}");
		signedIn("public_profile");
		InvokeHelper.getCurrentFacebookId(5);
		awaitLua("#5({\"id\":\"1234\"})");
		answers.put("/me", "400 {\"error\":{\"message\":\"expired\"}}");
		InvokeHelper.getCurrentFacebookId(13);
		awaitLua("#13({})");
	}

	@Test
	public void shareAsksForPublishPermissionThenPosts() throws Exception {
		answers.put("/me/feed", "200 {\"id\":\"1_2\"}");
		InvokeHelper.facebookShare("{\"link\":\"https://resources.example/slots\",\"message\":\"Big win\",\"title\":\"t\","
				+ "\"description\":\"d\",\"caption\":\"c\",\"picture\":\"p\"}", 6);
		// Only publish_actions is asked for. The granted token then posts the share JSON's fields
		// to /me/feed.
		assertEquals(Arrays.asList("publish_actions"), answerSignIn(Activity.RESULT_OK, "publish_actions"));
		awaitLua("#6(1)");
		String post = requests.get(0);
		assertTrue(post, post.startsWith("POST /me/feed ") && post.contains("link=https://resources.example/slots")
				&& post.contains("message=Big win") && post.contains("picture=p") && post.contains("access_token=tok"));

		// A Graph error answers 0. So does a cancelled sign-in, which sends no post, so requests
		// holds just the two feed posts.
		answers.put("/me/feed", "400 {\"error\":{\"message\":\"duplicate\"}}");
		InvokeHelper.facebookShare("{}", 7);
		awaitLua("#7(0)");

		LoginManager.getInstance().logOut();
		InvokeHelper.facebookShare("{}", 8);
		answerSignIn(Activity.RESULT_CANCELED);
		awaitLua("#8(0)");
		assertEquals(2, requests.size());
	}

	@Test
	public void friendListsComeFromGraph() throws Exception {
		InvokeHelper.getGameFriends(50, 9);
		// Without user_friends granted, whether the sign-in was cancelled or granted only
		// public_profile, each friend call answers "failed". After the last, no further sign-in
		// screen is waiting.
		assertEquals(Arrays.asList("user_friends"), answerSignIn(Activity.RESULT_CANCELED));
		awaitLua("#9(failed)");
		InvokeHelper.getGameFriends(50, 14);
		answerSignIn(Activity.RESULT_OK, "public_profile");
		awaitLua("#14(failed)");
		InvokeHelper.getInvitableFriends(64, 15);
		answerSignIn(Activity.RESULT_OK, "public_profile");
		awaitLua("#15(failed)");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		answers.put("/me/friends", "200 {\"data\":[{\"name\":\"Bo\"}]}");
		InvokeHelper.getGameFriends(50, 10);
		answerSignIn(Activity.RESULT_OK, "user_friends");
		awaitLua("#10({\"data\":[{\"name\":\"Bo\"}]})");
		assertTrue(requests.contains("GET /me/friends fields=picture.width(50).height(50),name&access_token=tok"));

		// user_friends is granted now, so no sign-in screen is needed. /me/invitable_friends has
		// no canned answer, and its 404 reaches Lua as {"data": []}.
		InvokeHelper.getInvitableFriends(64, 11);
		awaitLua("#11({\"data\": []})");
		assertTrue(requests.contains("GET /me/invitable_friends fields=picture.width(64).height(64),name&access_token=tok"));
	}

	@Test
	public void requestDialogOpensWithRecipients() {
		// With no recipients, no request dialog follows the sign-in. With two, user_friends is
		// asked for, and the GAME_REQUEST screen carries the title, the message and the ids in
		// "to".
		InvokeHelper.sendFacebookRequest("{\"title\":\"Spins\",\"message\":\"Take 5\",\"recipients\":[]}");
		answerSignIn(Activity.RESULT_OK, "public_profile");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		InvokeHelper.sendFacebookRequest("{\"title\":\"Spins\",\"message\":\"Take 5\",\"recipients\":[\"11\",\"12\"]}");
		assertEquals(Arrays.asList("user_friends"), answerSignIn(Activity.RESULT_OK, "user_friends"));
		idle();
		Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.GAME_REQUEST", dialog.getAction());
		assertEquals("Spins", dialog.getStringExtra("title"));
		assertEquals("Take 5", dialog.getStringExtra("message"));
		assertEquals(Arrays.asList("11", "12"), dialog.getStringArrayListExtra("to"));

		InvokeHelper.sendFacebookRequest("{\"title\":\"Spins\",\"recipients\":[]}");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void purchaseIsLoggedInDollars() {
		InvokeHelper.facebookPurchaseLog(0.99f);
		// 0.99f widened to double prints as 0.9900000095367432.
		assertTrue(logged("AppEventsLogger", "purchase 0.9900000095367432 USD"));
	}

	@Test
	public void sessionProfilePictureAndKeyHash() throws Exception {
		assertFalse(Facebook.isLogin());
		InvokeHelper.facebookLogin(12);
		answerSignIn(Activity.RESULT_OK, "public_profile");
		assertTrue(Facebook.isLogin());
		// The picture URI comes from the signed-in user id "1234", with no size in it.
		assertEquals("/1234/picture", Facebook.getProfilePicURI(100, 100));
		Facebook.logout(12);
		assertFalse(Facebook.isLogin());

		byte[] certificate = { 1, 2, 3, 4 };
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.belviren").signatures = new Signature[] { new Signature(certificate) };
		// The key hash is the Base64 of the SHA-1 of the package's signature, set here to four
		// bytes.
		assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT), Facebook.facebookHash());
	}

	@Test
	public void appLinkIsTrackedOnTheGameServer() throws Exception {
		answers.put("/share_track", "200 {\"code\":0}");
		Bundle appLink = new Bundle();
		appLink.putString("target_url", "https://resources.example/slots/gift?id=9");
		// A second AppActivity, opened by an app link carrying al_applink_data, reports the link
		// to /share_track on the game server. The report holds the opened URI without its query,
		// the target URL and the package name.
		Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://resources.example/s/abc?ref=fb"))
				.putExtra("al_applink_data", appLink)).setup();
		awaitLog("super_hot", "track success");
		String track = requests.get(0);
		assertTrue(track, track.startsWith("GET /share_track ") && track.contains("share_uri=https://resources.example/s/abc&")
				&& track.contains("target_link=https://resources.example/slots/gift?id=9") && track.contains("packagename=com.belviren"));
	}
}
