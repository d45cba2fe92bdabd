/*
 * Connects a Lua game, reached through AppActivity and Functions.luaFunction callback handles, to
 * the Facebook SDK for login, profile fetches, friends lists, game requests and feed posts.
 * onActivityCreate must run first, because it sets the static context, activity, callbackManager
 * and requestDialog that the other methods read. The activity must forward its onActivityResult
 * here, so that callbackManager can deliver login and dialog results. Methods that need a
 * permission test it with isPermissionGranted. If it is missing, they start a login on the UI
 * thread whose success callback calls the original method again. Results go back to Lua as
 * strings.
 */
package com.belviren.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import bolts.AppLinks;

import com.belviren.AppInfo;
import com.belviren.Constants;
import com.belviren.tools.Functions;
import com.belviren.tools.HttpTools;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
    private static Context context;
    private static AppActivity mainActivity;
    /**
     * Shared by the game request dialog and every login flow; it only delivers results when
     * onActivityResult passes them on.
     */
    private static CallbackManager callbackManager;
    /**
     * Built once in onActivityCreate; showRequestDialog fails with a null reference if it is
     * called before that.
     */
    private static GameRequestDialog requestDialog;
    private static ShareDialog shareDialog;

    /**
     * Must be called once the activity exists and before any other method here, because every
     * other method relies on the statics set below.
     */
    public static void onActivityCreate(Context c, AppActivity mainact)
    {
        Facebook.context = c;
        Facebook.mainActivity = mainact;

        callbackManager = CallbackManager.Factory.create();
        // Null unless the activity was opened through an app link; in that case no tracking
        // request is sent.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, Facebook.mainActivity.getIntent());
        requestDialog = new GameRequestDialog(mainact);
        // All three callbacks are empty, so the outcome of a game request is not reported to the
        // caller.
        requestDialog.registerCallback(
                callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                    }

                    public void onCancel() {
                    }

                    public void onError(FacebookException error) {
                    }

                }
        );
        if(targetUrl != null)
        {
            // Copied into a final local so that the anonymous Runnable can capture it.
            final String targetUrlStr = targetUrl.toString();
            // Report the inbound app link to the share tracking server
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle params = new Bundle();
                    try {
                        String appInfos = AppInfo.getInstance().initSysInfo();
                        JSONObject appinfo = new JSONObject(appInfos);
                        String shareUri = Facebook.mainActivity.getIntent().getDataString().split("\\?")[0];
                        params.putString("share_uri", shareUri);
                        params.putString("target_link", targetUrlStr);
                        params.putString("packagename", appinfo.getString("packagename"));
                        params.putString("deviceid", appinfo.getString("deviceid"));
                        params.putString("imei", appinfo.getString("imei"));
                        String super_hot_slot_url = Constants.getSlotsServer() + "/share_track";
                        String result = HttpTools.httpGet(super_hot_slot_url, params,10 * 1000);
                        JSONObject resultJson = new JSONObject(result);
                        // A code of 0 counts as success; any other code is logged as a failure. A
                        // missing "code" key throws and lands in the catch.
                        int rc = resultJson.getInt("code");
                        if (rc == 0) {
                            Log.d("super_hot", "track success");
                        } else {
                            Log.d("super_hot", "track failed");
                        }
                    }
                    catch (Exception e)
                    {
                        Log.d("super_hot", "track error" + e.toString());
                    }
                }});
            thread.start();
        }
    }

    /**
     * Without user_friends this logs in for it first and comes back here once it is granted. A
     * cancelled or failed login, or a declined permission, ends silently, with nothing reported
     * to the caller.
     */
    public static void showRequestDialog(final String title, final String message, final List<String> recipients)
    {
        // With the permission missing, the login helper calls this method again after the grant,
        // so the dialog opens only on that second pass.
        if (!isPermissionGranted("user_friends")) {
            Log.d("super_hot", "no user_friends permission");
            loginWithFriendsPermissionRequest(title, message, recipients);
        } else {
            GameRequestContent content = new GameRequestContent.Builder()
                    .setTitle(title).setMessage(message)
                    .setRecipients(recipients).build();
            requestDialog.show(content);
        }
    }

    /**
     * Without this forwarding, no login or request-dialog callback in this class ever fires.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The callback id is a Lua function handle. It receives the Graph JSON, the string "failed"
     * when there is no token, the login fails or user_friends is declined, or an empty data list
     * when the response has no JSON body.
     */
    public static void getGameFriendsList(final int pic_size, final int callback)
    {
        if(!isPermissionGranted("user_friends")) {
            Log.d("super_hot", "no user_friends permission");
            loginWithFriendsPermissionGame(pic_size, callback);
        } else {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null) {
                Functions.luaFunction(mainActivity, callback, "failed");
            } else {
                // The parsed jsonArray is ignored. Lua receives the whole response object, so it
                // sees the "data" array together with any other top-level keys.
                GraphRequest request = GraphRequest.newMyFriendsRequest(
                        accessToken,
                        new GraphRequest.GraphJSONArrayCallback() {
                            @Override
                            public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                                JSONObject jo = response.getJSONObject();
                                if (jo != null) {
                                    Functions.luaFunction(mainActivity, callback, jo.toString());
                                } else {
                                    Functions.luaFunction(mainActivity, callback, "{\"data\": []}");
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // For pic_size 50 this builds "picture.width(50).height(50),name", which asks for
                // square pictures and the name.
                parameters.putString("fields", "picture.width(" + Integer.toString(pic_size) +").height(" + Integer.toString(pic_size) + "),name");
                request.setParameters(parameters);
                request.executeAsync();
            }
        }
    }

    /**
     * Same contract as getGameFriendsList, including "failed" and the empty-list fallback, but it
     * reads the /me/invitable_friends path through a plain graph-path request.
     */
    public static void getInvitableFriendsList(final int pic_size, final int callback)
    {
        if(!isPermissionGranted("user_friends")) {
            Log.d("super_hot", "no user_friends permission");
            loginWithFriendsPermissionInvitable(pic_size, callback);
        } else{
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if(accessToken == null)
            {
                Functions.luaFunction(mainActivity, callback, "failed");
            }
            else {
                GraphRequest request = GraphRequest.newGraphPathRequest(
                        accessToken, "/me/invitable_friends",
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                JSONObject jo = response.getJSONObject();

                                if(jo != null) {
                                    Functions.luaFunction(mainActivity, callback, jo.toString());
                                }
                                else
                                {
                                    Functions.luaFunction(mainActivity, callback, "{\"data\": []}");
                                }

                            }
                        });
                Bundle parameters = new Bundle();
                // Uses the same field string as the game friends request, e.g. pic_size 100 gives
                // "picture.width(100).height(100),name".
                parameters.putString("fields", "picture.width(" + Integer.toString(pic_size) +").height(" + Integer.toString(pic_size) + "),name");
                request.setParameters(parameters);
                request.executeAsync();
            }
        }
    }

    /**
     * Runs on the UI thread because logging in launches a Facebook activity. The result comes back
     * through onActivityResult, then callbackManager, then the callback registered here.
     */
    private static void loginWithFriendsPermissionRequest(final String title, final String message, final List<String> recipients) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // Shows the dialog only once user_friends is granted; a declined
                                // permission ends silently, as a cancel does.
                                if (isPermissionGranted("user_friends")) {
                                    showRequestDialog(title, message, recipients);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                            }
                        });
                // Asks only for user_friends as a read permission; public_profile and email come
                // from login.
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("user_friends"));
            }
        });
    }

    /**
     * Unlike the game-request helper, every outcome here answers the Lua callback: either the
     * re-entered friends request or "failed".
     */
    private static void loginWithFriendsPermissionGame(final int picSize, final int callback) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // Re-enters getGameFriendsList only once user_friends is granted;
                                // a declined permission answers "failed", as a cancel does.
                                if (isPermissionGranted("user_friends")) {
                                    getGameFriendsList(picSize, callback);
                                } else {
                                    Functions.luaFunction(mainActivity, callback, "failed");
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancel answers "failed", so Lua is not left waiting.
                                Functions.luaFunction(mainActivity, callback, "failed");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Functions.luaFunction(mainActivity, callback, "failed");
                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("user_friends"));
            }
        });
    }

    /**
     * Mirrors loginWithFriendsPermissionGame, but re-enters getInvitableFriendsList after a
     * successful grant.
     */
    private static void loginWithFriendsPermissionInvitable(final int picSize, final int callback) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if (isPermissionGranted("user_friends")) {
                                    getInvitableFriendsList(picSize, callback);
                                } else {
                                    Functions.luaFunction(mainActivity, callback, "failed");
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled login answers "failed", as a declined permission
                                // does.
                                Functions.luaFunction(mainActivity, callback, "failed");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Functions.luaFunction(mainActivity, callback, "failed");
                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("user_friends"));
            }
        });
    }

    /**
     * Hashes each signing certificate with SHA-1 ("SHA") and Base64-encodes it. Base64.DEFAULT
     * adds a trailing newline. The loop overwrites hash, so with several signatures only the last
     * one is returned. A package lookup or digest failure leaves the empty string.
     */
    public static String facebookHash() {
        String hash = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("Facebook KeyHash:", hash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        return hash;
    }

    /**
     * Fetches the profile on the UI thread. If getProfile throws, the trace is printed and the
     * callback is never called.
     */
    public static void getCurrentData(final int callback) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    getProfile(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs out first, so every call shows a fresh login for public_profile and email. On success
     * the Lua callback gets the profile JSON from getProfile. Cancel and error are only logged,
     * and the callback is not called.
     */
    public static void login(final int callback) {
        Log.i("super_hot", "Enter facebookLogin  " + mainActivity);
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                try
                {
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    Log.i("super_hot", "Facebook login success");
                                    getProfile(callback);
                                }

                                @Override
                                public void onCancel() {
                                    Log.i("super_hot", "Facebook login cancel");
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    Log.i("super_hot", "Facebook login error");
                                }
                            });
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the login still starts even if registering the callback
                // threw.
                LoginManager.getInstance().logInWithReadPermissions(mainActivity, Arrays.asList("public_profile", "email"));
            }
        });
    }

    /**
     * Builds JSON from the SDK's cached Profile. org.json drops a key whose value is null, so a
     * missing middle name leaves no "middleName" entry. A JSONException keeps the keys added
     * before it.
     */
    private static String getUserInfo(Profile profile) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", profile.getId());
            json.put("name", profile.getName());
            json.put("firstName", profile.getFirstName());
            json.put("lastName", profile.getLastName());
            json.put("middleName", profile.getMiddleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * With no token, or when the request fails, the callback gets "{}". Otherwise it gets the /me
     * fields listed below as JSON.
     */
    private static void getProfile(final int callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken == null)
        {
            // An empty JSONObject serialises as "{}", the same value a failed request yields
            // below.
            Functions.luaFunction(mainActivity, callback, new JSONObject().toString());
        }
        else {
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            Log.i("super_hot", response.toString());
                            // object is null when the Graph request fails; Lua then gets "{}", as
                            // with no token.
                            Functions.luaFunction(mainActivity, callback, object != null ? object.toString() : "{}");
                        }
                    });
            Bundle parameters = new Bundle();
            // The field list is sent exactly as written, spaces included. Email, gender and
            // birthday appear in the result only when the token and account provide them.
            parameters.putString("fields", "id, name, first_name, last_name, email, gender, birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /**
     * Needs a current profile. It returns only the path part of the picture URI, without scheme,
     * host or query.
     */
    public static String getProfilePicURI(int width, int height)
    {
        Profile profile = Profile.getCurrentProfile();
        Uri uri = profile.getProfilePictureUri(width, height);
        return uri.getPath();
    }

    /**
     * True whenever a token is cached. Unlike isPermissionGranted, it does not check for expiry.
     */
    public static boolean isLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null);
    }

    /**
     * All three conditions must hold. For example, an expired token that lists user_friends still
     * gives false, which sends callers into a new login.
     */
    private static boolean isPermissionGranted(String permName) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return (token != null && !token.isExpired() && token.getPermissions().contains(permName));
    }

    /**
     * Every login outcome calls share. Share checks publish_actions again and answers "0" if it is
     * still missing, so Lua always gets a reply from a post.
     */
    private static void loginWithPublishPermission(final Bundle params, final int callback) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                Log.i("super_hot", "Facebook login with public_actions success");
                                share(params, callback);
                            }

                            @Override
                            public void onCancel() {
                                Log.i("super_hot", "Facebook login with public_actions cancel");
                                share(params, callback);
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Log.i("super_hot", "Facebook login with public_actions error");
                                share(params, callback);
                            }
                        });
                LoginManager.getInstance().logInWithPublishPermissions(mainActivity, Arrays.asList("publish_actions"));
            }
        });
    }

    /**
     * Answers the Lua callback with "1" when the feed POST returns no error, and "0" when it
     * returns an error or publish_actions is missing.
     */
    private static void share(final Bundle params, final int callback) {
        if (!isPermissionGranted("publish_actions")) {
            Functions.luaFunction(mainActivity, callback, "0");
        } else {
            Log.d("super_hot","call share");
            Log.d("super_hot", params.toString());
            // Safe to dereference here only because isPermissionGranted just confirmed that a
            // non-expired token exists.
            AccessToken token = AccessToken.getCurrentAccessToken();
            Log.d("super_hot",token.getPermissions().toString());

            // Posts the prepared link, message, title, description, caption and picture keys to
            // the user's feed as form parameters.
            new GraphRequest(
                    token,
                    "/me/feed",
                    params,
                    HttpMethod.POST,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            Log.d("super_hot", response.toString());
                            // The initial "0" is always replaced; only the presence of a Graph
                            // error decides between "0" and "1".
                            String result_code = "0";
                            if(response.getError() != null) {
                                result_code = "0";
                            } else {
                                result_code = "1";
                            }
                            Functions.luaFunction(mainActivity, callback, result_code);
                        }
                    }
            ).executeAsync();
        }
    }

    /**
     * Copies six string keys from jsonStr into the post parameters, in the order shown. getString
     * throws on the first missing key, and the empty catch keeps only the keys already copied. For
     * example, a missing "title" leaves just link and message. Invalid JSON leaves the bundle
     * empty, and posting goes ahead in every case.
     */
    public static void post(String jsonStr, final int callback) {
        Log.d("super_hot","call post");
        final Bundle send_params = new Bundle();
        try {
            JSONObject json = new JSONObject(jsonStr);
            send_params.putString("link", json.getString("link"));
            send_params.putString("message", json.getString("message"));
            send_params.putString("title", json.getString("title"));
            send_params.putString("description", json.getString("description"));
            send_params.putString("caption", json.getString("caption"));
            send_params.putString("picture", json.getString("picture"));
        }catch(Exception e) {
        }

        // Without publish_actions, the post runs only after the publish login finishes. That
        // login's callbacks call share whatever the outcome.
        if(!isPermissionGranted("publish_actions"))
        {
            Log.d("super_hot","no permission");
            loginWithPublishPermission(send_params, callback);
        } else {
            Log.d("super_hot","post");
            share(send_params, callback);
        }
    }

    /**
     * Clears the current token on the UI thread, so isLogin and every permission check return
     * false until the next login.
     */
    public static void logout(final int callback) {
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Login flows other than login() do not log out first, so they build on the
                // session this call ends.
                LoginManager.getInstance().logOut();
                Log.i("super_hot","Facebook Logout");
            }
        });
    }

}
